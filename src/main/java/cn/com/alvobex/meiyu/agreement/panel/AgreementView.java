/*
 * Joins BasisView and WebFlow into one type for bridge targets.
 */
package cn.com.alvobex.meiyu.agreement.panel;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface AgreementView extends BasisView,WebFlow{
}

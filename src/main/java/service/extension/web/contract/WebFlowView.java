package service.extension.web.contract;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

public interface WebFlowView extends BasisView, WebFlow {

}

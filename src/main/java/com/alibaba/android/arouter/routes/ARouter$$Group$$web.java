/*
 * Registers the web group's route, which sends "/web/common" to WebViewCommonActivity;
 * ARouter$$Root$$passport maps the group name "web" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alvobex.passport.presentation.view.activity.WebViewCommonActivity;

import java.util.Map;

/** Route table of the passport and feedback screens, in the form ARouter's compiler writes. */
public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // web_title and web_url carry code 8, the same code the feedback route uses for its string
    // extras.
    atlas.put("/web/common", RouteMeta.build(RouteType.ACTIVITY, WebViewCommonActivity.class, "/web/common", "web", new java.util.HashMap<String, Integer>() {{put("web_title", 8); put("web_url", 8); }}, -1, Integer.MIN_VALUE));
  }
}

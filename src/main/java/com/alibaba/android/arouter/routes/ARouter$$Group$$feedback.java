/*
 * Registers the feedback group's only route, which sends "/feedback/feedService" to
 * FeedBackServiceActivity. ARouter$$Root$$feedback maps the group name "feedback" to this class,
 * and ARouter calls loadInto to fill its route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alvobex.feedback.FeedBackServiceActivity;

import java.util.Map;

/** Route table of the passport and feedback screens, in the form ARouter's compiler writes. */
public class ARouter$$Group$$feedback implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map gives each extra a type code: 8 for the string extras and 0 for the boolean flags,
    // matching what the injector reads.
    atlas.put("/feedback/feedService", RouteMeta.build(RouteType.ACTIVITY, FeedBackServiceActivity.class, "/feedback/feedService", "feedback", new java.util.HashMap<String, Integer>() {{put("url", 8); put("authority", 8); put("title", 8); put("hideheader", 0); put("share", 0); put("login", 0); put("refresh", 0); }}, -1, Integer.MIN_VALUE));
  }
}

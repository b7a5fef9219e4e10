package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alvobex.passport.presentation.view.activity.LoginActivity;

import java.util.Map;

/** Route table of the passport and feedback screens, in the form ARouter's compiler writes. */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/pages", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/pages", "login", null, -1, Integer.MIN_VALUE));
  }
}

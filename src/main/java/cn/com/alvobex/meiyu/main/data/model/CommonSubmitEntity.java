package cn.com.alvobex.meiyu.main.data.model;

import service.net.model.BaseModel;

/**
 * vipuser/vipuser/givefreevip 的结果（未读取任何字段）。
 */
public class CommonSubmitEntity extends BaseModel<CommonSubmitEntity> {
}

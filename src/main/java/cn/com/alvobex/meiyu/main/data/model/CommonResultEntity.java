package cn.com.alvobex.meiyu.main.data.model;

import service.net.model.BaseModel;

/**
 * xpage/xpage/popup-showed 的结果（未读取任何字段）。
 */
public class CommonResultEntity extends BaseModel<CommonResultEntity> {
}

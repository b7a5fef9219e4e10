/*
 * Serializable holder for eight configuration values, with a plain getter and setter for each and
 * no validation. Unset fields keep Java defaults: null for the seven Strings and 0 for
 * uni_version. It implements Serializable without declaring serialVersionUID, so the JVM derives
 * one from the class shape. Adding, removing or retyping a field changes that value, and
 * previously serialized instances then fail to deserialize.
 */
package cn.com.alvobex.meiyu.main.data.model;

import java.io.Serializable;

public class UniConfigEntity implements Serializable {

  private String  uni_appid       ;
  /**
   * The only numeric field; a missing value reads as 0 rather than null.
   */
  private int     uni_version     ;
  private String  wgt_url         ;
  private String  app_channel     ;
  private String  splash_1_3      ;
  private String  splash_1_6      ;
  private String  splash_1_8      ;
  private String  splash_2_0      ;

  public void setUni_appid(String uni_appid){
    this.uni_appid = uni_appid;
  }
  public String getUni_appid(){
    return this.uni_appid;
  }
  public void setUni_version(int uni_version){
    this.uni_version = uni_version;
  }
  public int getUni_version(){
    return this.uni_version;
  }
  public void setWgt_url(String wgt_url){
    this.wgt_url = wgt_url;
  }
  public String getWgt_url(){
    return this.wgt_url;
  }
  public void setApp_channel(String app_channel){
    this.app_channel = app_channel;
  }
  public String getApp_channel(){
    return this.app_channel;
  }
  public void setSplash_1_3(String splash_1_3){
    this.splash_1_3 = splash_1_3;
  }
  public String getSplash_1_3(){
    return this.splash_1_3;
  }
  public void setSplash_1_6(String splash_1_6){
    this.splash_1_6 = splash_1_6;
  }
  public String getSplash_1_6(){
    return this.splash_1_6;
  }
  public void setSplash_1_8(String splash_1_8){
    this.splash_1_8 = splash_1_8;
  }
  public String getSplash_1_8(){
    return this.splash_1_8;
  }
  public void setSplash_2_0(String splash_2_0){
    this.splash_2_0 = splash_2_0;
  }
  public String getSplash_2_0(){
    return this.splash_2_0;
  }

}

/*
 * Holds one server response, with data typed by the caller's T.
 */
package service.net.model;

/**
 * The server's answer envelope: {"code", "err_msg", "tips", "data"}; code 200 is success.
 */
public class BaseModel<T> {

    private int code;
    private String err_msg;
    private String tips;
    private T data;

    /**
     * Only code 200 counts as success; an unset code stays 0, so an empty envelope counts as a
     * failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

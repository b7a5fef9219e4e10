package uniform.custom.utils.permission;

/**
 * The result of a permission request.
 */
public interface PermissionHandlerCallback {
    void agreeHandlerNext();

    void refuseHandlerNext();
}

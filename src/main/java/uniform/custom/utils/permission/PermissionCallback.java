package uniform.custom.utils.permission;

/**
 * The result of a permission request (the same shape as PermissionHandlerCallback).
 */
public interface PermissionCallback extends PermissionHandlerCallback {
}

// Stand-in for PermissionsDispatcher's PermissionRequest (the library is not served by any registry).
package permissions.dispatcher;

/** Handed to an @OnShowRationale method: proceed() asks the system again, cancel() gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}

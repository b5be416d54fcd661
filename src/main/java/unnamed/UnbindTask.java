/*
 * Releases a service binding held by a ServiceHolder. When a service is present, it logs, unbinds
 * the connection through the holder's context, and clears the bound flag, the service and the
 * connection. afterUnbind runs in either case.
 */
package unnamed;

public final class UnbindTask extends UnbindBase {
    public final ServiceHolder owner;

    public UnbindTask(ServiceHolder serviceHolder) {
        this.owner = serviceHolder;
    }

    @Override
    public final void unbind() {
        if (ServiceHolder.getService(this.owner) != null) {
            ServiceHolder.getLogger(this.owner).debug("Unbind from service.");
            ServiceHolder.getContext(this.owner).unbindService(ServiceHolder.getServiceConnection(this.owner));
            ServiceHolder.setBound(this.owner, false);
            ServiceHolder.setService(this.owner, null);
            ServiceHolder.setConnection(this.owner, null);
        }
        ServiceHolder.afterUnbind(this.owner);
    }
}

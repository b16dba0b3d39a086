/*
 * Process-wide singleton whose service supplier wraps one ServiceFactory created when the class
 * loads.
 */
package unnamed;

public final class ServiceHolder {
    public static final ServiceHolder INSTANCE = new ServiceHolder();
    public final SupplierOfInstance service;

    public ServiceHolder() {
        ServiceFactory serviceFactory = new ServiceFactory();
        this.service = new SupplierOfInstance(serviceFactory);
    }
}

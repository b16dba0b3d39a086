/*
 * Callback interface receiving a service request together with an account record.
 */
package unnamed;

public interface ResultListener {
    void accept(ServiceRequest request, AccountRecord account);
}

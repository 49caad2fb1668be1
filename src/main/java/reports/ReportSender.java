/*
 * Keeps the transport it was built with in a final field, for later callers to use.
 */
package reports;

import delivery.TransportHandle;

/**
 * Sends reports through a transport; TaskDispatcher kind 12 forces a blocking upload of its
 * pending events.
 */
public final class ReportSender {

    public final TransportHandle transport;

    public ReportSender(TransportHandle transport) {
        this.transport = transport;
    }
}

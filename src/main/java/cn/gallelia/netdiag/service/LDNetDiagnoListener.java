package cn.gallelia.netdiag.service;

/**
 * Progress of a network diagnosis, on the main thread.
 */
public interface LDNetDiagnoListener {

    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String message);
}

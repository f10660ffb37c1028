// Stand-in for the OAID SDK's (MSA) callback interface, which no registry serves.
package app.device;

public interface OaidListener {
    void onGetOaid(String oaid);
}

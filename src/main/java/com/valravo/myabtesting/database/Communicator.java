/*
 * Callbacks a hosting activity implements so its fragments can report events, such as a newly
 * saved key and gid.
 */
package com.valravo.myabtesting.database;

public interface Communicator {

    public void onCallBaclDouble(String name);
    public void newKeyAndGid(String key, String gid);
    public void noPermission();
    public void permissionsAgreed();
    public void needSetup();
    public void collapse();
    public void updateDB();

}

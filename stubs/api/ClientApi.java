// Stand-in for the Play services client interface that install/InstallCallback implements; the shrunk build left it no members.
package api;

public interface ClientApi {
}

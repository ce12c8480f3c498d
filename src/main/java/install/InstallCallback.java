package install;

import api.ClientApi;
import clients.BaseClient;

public final class InstallCallback extends BaseClient implements ClientApi {
    protected InstallCallback() {
        super(null, null, null, null);
    }
}

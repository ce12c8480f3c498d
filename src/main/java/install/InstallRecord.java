package install;

import clients.BaseClient;

public final class InstallRecord extends BaseClient {
    protected InstallRecord() {
        super(null, null, null, null);
    }
}

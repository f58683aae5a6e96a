package app.install;

import annotation.JsonField;

/** How the app was installed: the installing store and when. */
public final class InstallInfo {
    @JsonField(key = "installer", allowNull = true)
    public String installer;

    /**
     * installer may be null; install_time is a primitive long and can never be null.
     */
    @JsonField(key = "install_time")
    public long installTime;

    private InstallInfo() {
    }

    public InstallInfo(final String installer, final long installTime) {
        this.installer = installer;
        this.installTime = installTime;
    }
}

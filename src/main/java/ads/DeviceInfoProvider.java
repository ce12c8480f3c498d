/*
 * Gathers device, app, screen and network facts for the Environment2 interface and forwards
 * analytics events to Flurry. The context is held weakly, so each method first resolves it and
 * falls back to a default, null or false once it has been collected. Report info, screen info and
 * app version are built lazily and cached in public fields. getReportInfo calls getAppVersion, so
 * whichever runs first fills the version cache. Methods that need an Activity cast the context to
 * AndroidLauncher, so the context passed in must be one.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import com.zalmelia.yatzyultimate.droid.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.Environment2;
import app.model.IntQuad;
import app.model.SystemInfo;
import app.model.Version;
import app.scoring.Language;
import app.store.AppStore;
import app.jalnerex.AppState;
import app.jalnerex.BundleLoader;
import app.jalnerex.Settings;
import device.DeviceUtils;
import display.ScreenInfo;
import game.service.ProtocolNames;

public final class DeviceInfoProvider implements Environment2
{
    /**
     * Weak so this provider does not keep the activity alive; get() returns null once it is gone.
     */
    public final WeakReference<Context>            contextRef;
    public final List<AppStore>         notificationTypes;
    public final IntQuad                safeInsets;

    /**
     * Caches filled on first use by the matching getters; setting one back to null makes the next
     * getter call rebuild it.
     */
    public    SystemInfo            reportInfo;
    public    ScreenInfo            screenInfo;
    public    Version               appVersion;

    public DeviceInfoProvider(final Context context, final ArrayList<AppStore> notificationTypes)
    {
        this.contextRef        = new WeakReference<Context>(context);
        this.notificationTypes = notificationTypes;
        this.safeInsets = new IntQuad();
    }

    public final Context getContext()
    {
        return this.contextRef.get();
    }

    public final AndroidLauncher getLauncher()
    {
        return (AndroidLauncher) this.contextRef.get();
    }

    /**
     * Built once and cached even when the context was already gone on the first call; in that case
     * the network fields keep whatever SystemInfo starts them with for the life of this object.
     */
    public final SystemInfo getReportInfo()
    {
        if (this.reportInfo == null)
        {
            this.reportInfo = new SystemInfo();

            String arch = System.getProperty("os.arch");

            // A missing property becomes "UNKNOWN" after upper-casing; its prefix "UNK" matches
            // none of the checks below, so os.architecture stays "UNKNOWN".
            if (arch == null) arch = "Unknown";
            arch = arch.toUpperCase();

            this.reportInfo.application.name     = "Jalnerex Ultimate";
            final Version version = this.getAppVersion();
            // The version is null when the package lookup failed, which leaves the application
            // version unset.
            if (version != null) this.reportInfo.application.version = version.format(true);
            this.reportInfo.application.edition  = ProtocolNames.getPriceType(1);
            final BundleLoader botStrings = AppState.strings;
            // Uses the loaded string bundle's language when there is one, otherwise the settings
            // language.
            this.reportInfo.application.language = Language.code(botStrings != null ? botStrings.language : Settings.language);

            this.reportInfo.hardware.model        = Build.MODEL;
            this.reportInfo.hardware.manufacturer = Build.MANUFACTURER;
            this.reportInfo.hardware.category     = DeviceUtils.isTablet() ? "Tablet" : "Phone";
            this.reportInfo.hardware.processorArch = arch;

            this.reportInfo.os.name         = "Android";
            this.reportInfo.os.codeName     = Build.VERSION.CODENAME;
            this.reportInfo.os.edition      = Build.DISPLAY;
            this.reportInfo.os.architecture = arch;
            // For example, release "13" and SDK 33 give "13 (API 33)".
            this.reportInfo.os.version      = String.format("%s (API %d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);

            // os.architecture is narrowed to a family by its first three letters, while
            // hardware.processorArch keeps the full string. For example, "ARMV7L" becomes "ARM",
            // but "AARCH64" matches no prefix and stays "AARCH64".
            if (arch.length() >= 3)
            {
                final String prefix = arch.substring(0, 3);

                if ("ARM".equals(prefix))
                {
                    this.reportInfo.os.architecture = "ARM";
                }
                else if ("MIP".equals(prefix))
                {
                    this.reportInfo.os.architecture = "MIPS";
                }
                else if ("X86".equals(prefix))
                {
                    this.reportInfo.os.architecture = "X86";
                }
            }

            // Without a live context the carrier, MCC/MNC and connection type are all skipped.
            final Context context = this.contextRef.get();

            if (context != null)
            {
                final Object telephony = context.getSystemService(Context.TELEPHONY_SERVICE);
                final Object connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (telephony != null)
                {
                    final TelephonyManager tm = (TelephonyManager) telephony;
                    String carrier = tm.getSimOperatorName();
                    // The SIM operator name is preferred; the network operator name is used when
                    // the SIM gives null or empty.
                    if (carrier == null || carrier.isEmpty()) carrier = tm.getNetworkOperatorName();
                    if (carrier != null && carrier.isEmpty() == false)
                    {
                        this.reportInfo.network.carrier = carrier;
                    }

                    // MCC (3 digits) followed by MNC (2 digits)
                    String num = tm.getSimOperator();
                    // Same fallback for the numeric code. Only a value of exactly five characters
                    // is split, so longer codes are not recorded.
                    if (num == null || num.length() != 5) num = tm.getNetworkOperator();
                    if (num != null && num.length() == 5)
                    {
                        // For example, "31026" splits into MCC "310" and MNC "26".
                        this.reportInfo.network.mcc = num.substring(0, 3);
                        this.reportInfo.network.mnc = num.substring(3, 5);
                    }
                }

                if (connectivity != null)
                {
                    final ConnectivityManager cm = (ConnectivityManager) connectivity;
                    // Null when no network is active, which leaves connectionType unset.
                    final NetworkInfo ci = cm.getActiveNetworkInfo();
                    if (ci != null)
                    {
                        final String type = ci.getTypeName();
                        if (type != null && type.isEmpty() == false)
                        {
                            this.reportInfo.network.connectionType = type;
                        }
                    }
                }
            }
        }

        return this.reportInfo;
    }

    /**
     * Built fresh from Build constants on each call and needs no context.
     */
    @Override public final String getDeviceDescription()
    {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.DISPLAY + "), API: " + Build.VERSION.SDK_INT + ", Model: " + Build.MODEL;
    }

    @Override public final ScreenInfo getScreenInfo()
    {
        // Cached only once resources were reached; while the launcher is gone this returns null,
        // and a later call tries again.
        if (this.screenInfo == null)
        {
            final Context context = this.getLauncher();
            final Resources resources = context != null ? context.getResources() : null;

            if (resources != null)
            {
                // TV mode is read from the UI mode type bits, and a TV counts as a large screen
                // even when the isTablet resource is false.
                final boolean isTV = (resources.getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
                this.screenInfo = new ScreenInfo();
                this.screenInfo.largeScreen = isTV || resources.getBoolean(R.bool.isTablet);
                // rotationEnabled is tied to largeScreen, so it is false for a non-TV device whose
                // isTablet resource is false.
                this.screenInfo.rotationEnabled = this.screenInfo.largeScreen;
                this.screenInfo.sizeQualifier = resources.getString(R.string.screen_size_qualifier);

                if (isTV)
                {
                    this.screenInfo.sizeDescription = "tv";
                }
                else
                {
                    this.screenInfo.sizeDescription = resources.getString(R.string.screen_size_description);
                }
            }
        }

        return this.screenInfo;
    }

    /**
     * Estimates the status bar as the root view's height minus the height of the visible display
     * frame. For example, a 1920-pixel root with a visible frame from 72 to 1920 gives 72. Returns
     * 0 when the launcher, window or root view is unavailable.
     */
    @Override public final int getStatusBarHeight()
    {
        int result = 0;

        final Activity activity = this.getLauncher();

        if (activity != null)
        {
            final Window         window = activity.getWindow();

            if (window != null)
            {
                final View           decor  = window.getDecorView();
                final View           contentView = decor.getRootView();

                if (contentView != null)
                {
                    final Rect           activityArea = new Rect();
                    decor.getWindowVisibleDisplayFrame(activityArea);
                    result = contentView.getHeight() - (activityArea.bottom - activityArea.top);
                }
            }
        }

        return result;
    }

    /**
     * Joins versionName and versionCode with a dot, so "2.5" and 41 give "2.5.41" for
     * Version.parse. On a failed lookup the cache stays null and the next call tries again.
     */
    @Override public final Version getAppVersion()
    {
        if (this.appVersion == null)
        {
            final Context context = this.contextRef.get();

            if (context != null)
            {
                final String packageName = context.getPackageName();
                final PackageManager    pm = context.getPackageManager();

                try
                {
                    final PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    this.appVersion = Version.parse(packageInfo.versionName + "." + packageInfo.versionCode);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return this.appVersion;
    }

    /**
     * Returns false without sending once the launcher is gone; true only means the event was
     * handed to FlurryAgent.
     */
    @Override public final boolean logEvent(final String eventId)
    {
        boolean result = false;
        if (this.getLauncher() != null)
        {
            FlurryAgent.logEvent(eventId);
            result = true;
        }
        return result;
    }

    @Override public final boolean logEvent(final String eventId, final Map<String, String> params)
    {
        boolean result = false;
        if (this.getLauncher() != null)
        {
            FlurryAgent.logEvent(eventId, params);
            result = true;
        }
        return result;
    }

    /**
     * True only when the launcher is alive and its playAvailable flag is set.
     */
    @Override public final boolean isLauncherActive()
    {
        final AndroidLauncher launcher = this.getLauncher();
        return launcher != null && launcher.playAvailable;
    }
}

/*
 * Lets the user pick an installed app and an image from the app's assets, then asks the launcher
 * to pin a shortcut that opens that app's activity under the chosen image and typed name. The two
 * image buttons start picker screens with request codes 51 and 53, and onActivityResult routes
 * their results into selectedApp and selectedIcon, which createShortcut reads. The apply button
 * goes straight to createShortcut unless PackApp.state reports the install as attributed and the
 * purchase query returns false. In that case it first runs BillingManager.handlePurchase with
 * product "201" and creates the shortcut from its first callback.
 */
package com.teldarel.iconchanger.thems.go.func;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.teldarel.iconchanger.thems.go.R;
import com.teldarel.iconchanger.thems.go.app.PackApp;
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import billing.BillingManager;

import apps.AppInfo;

public final class PackFuncActivity extends PackBaseActivity {

    /**
     * Set by loadIconFromAssets. It stays null until an asset decodes, and createShortcut refuses
     * to proceed while it is null.
     */
    public Bitmap selectedIcon;

    /**
     * Set by setSelectedApp from the app picker's result. createShortcut requires it to be
     * non-null.
     */
    public AppInfo selectedApp;

    public static final class CusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                intent.getStringExtra("extra_from");
            }
        }
    }

    /**
     * Wires the screen's buttons. It is called from onCreate after setContentView, since every
     * lookup here needs the inflated layout.
     */
    public final void setupClicks() {

        final ImageView iv_close = findViewById(R.id.close);
        // The close button is made visible only after a 2000 ms delay, posted on the view itself.
        iv_close.postDelayed(() -> {
            iv_close.setVisibility(View.VISIBLE);
        }, 2000L);

        // Close defers to the normal back handling. The left and right images open the app and
        // icon pickers, and their request codes 51 and 53 must match the branches in
        // onActivityResult.
        iv_close.setOnClickListener(v -> onBackPressed());
        ((ImageView) findViewById(R.id.left)).setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseMobActivity.class), 51));
        ((ImageView) findViewById(R.id.right)).setOnClickListener(v -> startActivityForResult(new Intent(this, ChoosePackActivity.class), 53));

        findViewById(R.id.apply).setOnClickListener(v -> {
            // Without attribution there is no purchase check at all. Otherwise a true result from
            // the purchase query, called with its first argument left at its default (mask 1),
            // also creates the shortcut directly.
            if (!PackApp.state.isAttributed()) {
                createShortcut();
            } else if (BillingManager.queryPurchaseWithProductId$default(BillingManager.INSTANCE, null, 1, null)) {
                createShortcut();
            } else {
                // the last callback is left to its default value
                BillingManager.handlePurchase$default(
                        BillingManager.INSTANCE,
                        this,
                        "201",
                        () -> {
                            // Runs only when BillingManager invokes this first callback.
                            // PackFuncNoOpAction fills the next callback slot, and the mask 16
                            // below marks the fifth parameter as defaulted.
                            runCreateShortcut(this);
                            return Unit.INSTANCE;
                        },
                        PackFuncNoOpAction.INSTANCE,
                        null,
                        16,
                        null
                );
            }
        });
    }

    /**
     * Static bridge so the purchase callback can call createShortcut on the given activity.
     */
    public static final void runCreateShortcut(PackFuncActivity activity) {
        activity.createShortcut();
    }

    /**
     * Validates in a fixed order: name, then app, then icon. It shows one toast for the first
     * missing item and returns without creating anything.
     */
    public final void createShortcut() {

        EditText et_input = findViewById(R.id.edit_input);
        // Surrounding whitespace is removed, so an input of only spaces counts as blank.
        String iconName = StringsKt.trim((CharSequence) et_input.getText().toString()).toString();
        if (iconName == null || StringsKt.isBlank(iconName)) {
            Toast.makeText(this, "Please input icon name", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedApp == null) {
            Toast.makeText(this, "Please select APP", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedIcon == null) {
            Toast.makeText(this, "Please select Icon", Toast.LENGTH_SHORT).show();
            return;
        }

        AppInfo app = selectedApp;
        // Throws NullPointerException if selectedApp is null, a case the check above has already
        // returned on.
        Intrinsics.checkNotNull(app);

        // The shortcut will launch this exact activity of the chosen app, addressed by its package
        // and class name.
        ActivityInfo info = app.getResolveInfo().activityInfo;
        Bitmap bitmap = selectedIcon;

        // On launchers that cannot pin shortcuts, nothing is created and a toast is shown instead.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            Intent cusIntent = new Intent();
            cusIntent.setComponent(new ComponentName(info.packageName, info.name));
            cusIntent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK and CLEAR_TOP make the launch start in a task of its own or clear
            // activities above an existing instance of the target.
            cusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cusIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The id is the current millisecond clock as a decimal string, so each pin request
            // gets a new id unless two arrive within the same millisecond.
            String id = String.valueOf(System.currentTimeMillis());

            ShortcutInfoCompat.Builder shareBuilder = new ShortcutInfoCompat.Builder(this, id);
            IconCompat icon = IconCompat.createWithBitmap(bitmap);
            ShortcutInfoCompat shortcutInfo = shareBuilder
                    .setIcon(icon)
                    .setShortLabel(iconName)
                    .setIntent(cusIntent)
                    .build();

            // Throws with the given message if build returned null.
            Intrinsics.checkNotNullExpressionValue(shortcutInfo, "Builder(this, System.cur\u2026                 .build()");

            Intent intent = new Intent();

            intent.setClassName(this, CusReceiver.class.getName());

            intent.putExtra("extra_from", "123");

            // The null third argument means no result callback. The system shows its own
            // confirmation to the user, and this call does not wait for it.
            ShortcutManagerCompat.requestPinShortcut(this, shortcutInfo, null);

        } else {
            Toast.makeText(this, "not support", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the chosen app and shows its icon in the left image button. info must be non-null,
     * and onActivityResult checks that before calling.
     */
    public final void setSelectedApp(AppInfo info) {
        selectedApp = info;
        final ImageView iv_icon = findViewById(R.id.left);
        iv_icon.setImageDrawable(info.getIcon());
    }

    /**
     * Decodes an asset into selectedIcon and shows it in the right image button. If the stream
     * cannot be decoded, decodeStream returns null, so selectedIcon becomes null and
     * createShortcut later asks for an icon. Any exception, checked IOException included,
     * propagates unwrapped after try-with-resources closes the stream.
     */
    public final void loadIconFromAssets(String path) {
        try (InputStream input = getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);

            selectedIcon = bitmap;

            final ImageView iv_icon = findViewById(R.id.right);
            iv_icon.setImageBitmap(bitmap);
        } catch (Throwable e) {
            // rethrow always throws. The throw keyword only marks, for the language's flow rules,
            // that this path ends.
            throw rethrow(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 51) {
            // The app picker's choice is read from the shared PackApp.state rather than from the
            // result intent. A null choice is ignored.
            AppInfo info = PackApp.state.getChosenApp();
            if (info != null) {
                setSelectedApp(info);
            }
        } else if (requestCode == 53) {
            // The icon picker must return a "path" extra naming an asset. A missing intent or
            // extra throws NullPointerException here.
            Intrinsics.checkNotNull(data);
            String path = data.getStringExtra("path");
            Intrinsics.checkNotNull(path);
            Intrinsics.checkNotNullExpressionValue(path, "data!!.getStringExtra(\"path\")!!");
            loadIconFromAssets(path);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupClicks, which looks up views from it.
        setContentView(R.layout.activity_pack_func);

        TextView tv_apply = findViewById(R.id.tv_apply);
        tv_apply.setTypeface(Typeface.DEFAULT_BOLD);

        setupClicks();
    }

    // Rethrows any exception, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers need no throws clause.
        // The unchecked cast leaves the original object to be thrown as is.
        throw (T) thrown;
    }
}

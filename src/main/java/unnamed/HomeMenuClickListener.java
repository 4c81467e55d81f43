/*
 * Handles taps on the home screen's menu items. A single listener type serves every item, and the
 * int action given at construction decides what a tap does. Some actions are small: toggling night
 * mode and saving the choice, opening a help dialog, firing link, email or document-picker
 * intents, or opening an account web page. Most actions swap a tool panel into the activity's
 * content frame. They cancel the previous instance's coroutines, build a new panel bound to a
 * return callback, store it on the activity, wire its layout, replace the frame's children and
 * often start a loader coroutine.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.velnebex.app.HomeActivity;
import com.velnebex.app.R;

import java.util.List;
import java.util.concurrent.Executors;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class HomeMenuClickListener implements View.OnClickListener {
   // Selects which home menu action this listener performs.
   public final int action;
   /**
    * Every case reads or writes state on this activity, such as its content frame, the per-tool
    * fields, the homeVisible flag and the launchers it holds.
    */
   public final HomeActivity activity;

   /**
    * Both values are final, so one instance always performs the same action. The help dialog makes
    * new instances with actions 2, 3 and 4, which route its rows back into this same switch.
    */
   public HomeMenuClickListener(HomeActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   /**
    * Actions 0 to 16 each have a case. Any other value, including negatives, falls to the default
    * branch, which opens the text-to-speech panel. Every branch ends in its own return, so no case
    * falls through to the next.
    */
   @Override
   public final void onClick(View view) {
      try {
         switch (this.action) {
            case 0: {
               // Mode 0 opens the file privately to this app. The dark_mode flag written here
               // records the latest choice each time the mode is toggled.
               SharedPreferences prefs = this.activity.getSharedPreferences("app_settings", 0);
               // In AppCompatDelegate, 2 means night mode is forced on and 1 means it is forced
               // off. A tap therefore flips between the two. Any other current mode, such as
               // follow-system, is treated as not dark, so the first tap switches to dark.
               if (AppCompatDelegate.getDefaultNightMode() == 2) {
                  AppCompatDelegate.setDefaultNightMode(1);
                  // apply() writes asynchronously and does not block the click, so the preference
                  // may land on disk slightly after the mode change takes effect.
                  prefs.edit().putBoolean("dark_mode", false).apply();
                  return;
               }

               AppCompatDelegate.setDefaultNightMode(2);
               prefs.edit().putBoolean("dark_mode", true).apply();
               return;
            }
            case 1: {
               // The null parent means the layout is inflated without root layout params. The view
               // is then handed to the dialog builder, which owns it from here on.
               View dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_help_support, (ViewGroup) null);
               AlertDialog dialog = new AlertDialog.Builder(this.activity).setView(dialogView).setCancelable(true).create();
               Window window = dialog.getWindow();
               // getWindow() can be null, so the background is only replaced when a window exists.
               if (window != null) {
                  window.setBackgroundDrawableResource(17170445);
               }

               ((Button) dialogView.findViewById(R.id.sendReportBtn)).setOnClickListener(new ClickRouter(dialogView, 3, this.activity));
               ((LinearLayout) dialogView.findViewById(R.id.communityGroupBtn)).setOnClickListener(new HomeMenuClickListener(this.activity, 2));
               ((LinearLayout) dialogView.findViewById(R.id.contactOwnerBtn)).setOnClickListener(new HomeMenuClickListener(this.activity, 3));
               ((LinearLayout) dialogView.findViewById(R.id.emailSupportBtn)).setOnClickListener(new HomeMenuClickListener(this.activity, 4));
               ((Button) dialogView.findViewById(R.id.closeHelpBtn)).setOnClickListener(new DialogDismissListener(dialog, 3));
               // The listeners are bound before show() so the buttons work as soon as the dialog
               // appears. The close button gets a dismiss listener holding this same dialog
               // instance.
               dialog.show();
               return;
            }
            case 2: {
               // The first intent targets the app link. If startActivity throws, for example
               // because no activity can handle the URI, the web address is tried instead. If that
               // also throws, the exception leaves through the outer catch.
               try {
                  Uri uri = Uri.parse("https://t.me/example_community");
                  this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
               } catch (Exception e) {
                  Uri webUri = Uri.parse("https://web.telegram.org");
                  this.activity.startActivity(new Intent("android.intent.action.VIEW", webUri));
               }
               return;
            }
            case 3: {
               // Follows the same two-step fallback as case 2, with a different first link.
               try {
                  Uri uri = Uri.parse("https://t.me/example_owner");
                  this.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
               } catch (Exception e) {
                  Uri webUri = Uri.parse("https://web.telegram.org");
                  this.activity.startActivity(new Intent("android.intent.action.VIEW", webUri));
               }
               return;
            }
            case 4: {
               // SENDTO with a bare mailto: URI resolves only to email apps. resolveActivity
               // returns null when none is installed, and then the code takes the SEND fallback
               // below.
               Intent intent = new Intent("android.intent.action.SENDTO");
               intent.setData(Uri.parse("mailto:"));
               intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@contact.example"});
               intent.putExtra("android.intent.extra.SUBJECT", "App Support Request");
               intent.putExtra("android.intent.extra.TEXT", "Describe your issue here...");
               if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                  this.activity.startActivity(intent);
               } else {
                  // The fallback uses the message/rfc822 type so a chooser can offer apps that
                  // accept email messages. It carries the recipient and subject, but not the body
                  // text.
                  Intent backup = new Intent("android.intent.action.SEND");
                  backup.setType("message/rfc822");
                  backup.putExtra("android.intent.extra.EMAIL", new String[]{"support@contact.example"});
                  backup.putExtra("android.intent.extra.SUBJECT", "App Support Request");

                  try {
                     this.activity.startActivity(Intent.createChooser(backup, "Send Email"));
                  } catch (Exception e) {
                     // This is the last resort when even the chooser cannot start. Toast duration
                     // 1 is LENGTH_LONG, and the toast shows the contact address so the user can
                     // write manually.
                     Toast.makeText(this.activity, "Contact: support@contact.example", 1).show();
                  }
               }
               return;
            }
            case 5: {
               // Unlike the panel cases, this leaves homeVisible and the content frame untouched
               // and only shows a dialog over the current screen.
               new AccountInfoDialog(this.activity).show();
               return;
            }
            case 6: {
               try {
                  // OPEN_DOCUMENT with the OPENABLE category limits results to documents that can
                  // be streamed, filtered to any video MIME type. The result arrives through the
                  // activity's filePickerLauncher, not here. Launch failures are shown in a long
                  // toast rather than thrown.
                  Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                  intent.addCategory("android.intent.category.OPENABLE");
                  intent.setType("video/*");
                  this.activity.filePickerLauncher.launch(intent);
               } catch (Exception e) {
                  Toast.makeText(this.activity, "Error: " + e.getMessage(), 1).show();
               }
               return;
            }
            case 7: {
               // From here on, this case follows the panel-swap pattern that cases 8, 9, 11, 14,
               // 15, 16 and the default share. The home flag is cleared first, and any previous
               // instance is torn down before it is replaced.
               this.activity.homeVisible = false;
               SubtitlePanel oldPanel = this.activity.subtitleTool;
               if (oldPanel != null) {
                  // The tracked job is cancelled, and then the whole scope is cancelled.
                  // Coroutines of the replaced panel then stop rather than keep running alongside
                  // the new panel.
                  Job oldJob = oldPanel.job;
                  if (oldJob != null) {
                     oldJob.cancel(null);
                  }

                  IoUtils.cancelScope(oldPanel.scope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               // If the activity has not set its frame yet, this throws
               // UninitializedPropertyAccessException naming contentFrame. The exception passes up
               // through the outer catch, and no panel is built.
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               // Each panel type gets its own HomeReturnCallback code: 7 here, and 6, 2, 3, 4, 8,
               // 5, 1 and 9 in the later cases.
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 7);
               SubtitlePanel newTask = new SubtitlePanel(this.activity, contentFrame, cb);
               // The new panel is stored on the activity before its layout is built. The next tap
               // on this item then finds it as the old instance to cancel.
               this.activity.subtitleTool = newTask;
               newTask.generationJob = new HomeToolCallback(this.activity, 3);
               // Passing the frame with attachToRoot false applies the frame's layout params
               // without adding the view yet. The view is added only after removeAllViews below.
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_subtitle_tool, contentFrame, false);
               newTask.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.subtitleBackBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 0));
                  ((ImageView) root.findViewById(R.id.subtitleHistoryBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 1));
                  ((LinearLayout) root.findViewById(R.id.subtitlePickFileBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 2));
                  ((LinearLayout) root.findViewById(R.id.generateSubtitleBtn)).setOnClickListener(new ClickRouter(newTask, 10, root));
                  ((LinearLayout) root.findViewById(R.id.viewOriginalBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 3));
                  ((LinearLayout) root.findViewById(R.id.viewTranslatedBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 4));
                  // The policy text is looked up as a plain View and cast at the call. It gets a
                  // fresh PolicyClickListener, like the other panels that have one.
                  View policyText = root.findViewById(R.id.recapPolicyText);
                  ((TextView) policyText).setOnClickListener(new PolicyClickListener());
                  ((LinearLayout) root.findViewById(R.id.saveOriginalBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 5));
                  ((LinearLayout) root.findViewById(R.id.saveTranslatedBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 6));
                  ((LinearLayout) root.findViewById(R.id.copyTranslatedBtn)).setOnClickListener(new SubtitleActionClickListener(newTask, 7));
               }

               // The frame is cleared first, so only one panel's view is ever a child of the frame
               // after a swap.
               contentFrame.removeAllViews();
               contentFrame.addView(newTask.rootView);
               // The coroutine is launched on the new panel's own scope. The next swap can then
               // stop it by cancelling that scope, as done above for the old panel.
               SubtitleGenerateCoroutine coroutine = new SubtitleGenerateCoroutine(newTask);
               CoroutineLauncher.launch(newTask.scope, null, null, coroutine, 3);
               return;
            }
            case 8: {
               this.activity.homeVisible = false;
               ThumbnailManager currentTask = this.activity.thumbnailTool;
               if (currentTask != null) {
                  // The scope is read before anything is cancelled, because it is needed both for
                  // cancelScope and after it.
                  CoroutineScope oldScope = currentTask.scope;
                  Job oldJob = currentTask.job;
                  if (oldJob != null) {
                     oldJob.cancel(null);
                  }

                  IoUtils.cancelScope(oldScope);
                  // The cleanup runs in GlobalScope on the IO dispatcher because the old manager's
                  // own scope has just been cancelled. A coroutine launched there would be
                  // cancelled at once. This work outlives the old panel and is not tied to the new
                  // one.
                  CoroutineLauncher.launch(kotlinx.coroutines.GlobalScope.INSTANCE, Dispatchers.getIO(), null, new ThumbnailCacheCleaner(currentTask, null), 2);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 6);
               ThumbnailManager newTask = new ThumbnailManager(this.activity, contentFrame, cb);
               this.activity.thumbnailTool = newTask;
               // Two separate HomeToolCallback codes, 1 and 2, are passed, so video picks and
               // image picks come back through different paths.
               newTask.videoPickerCallback = new HomeToolCallback(this.activity, 1);
               newTask.imagePickerCallback = new HomeToolCallback(this.activity, 2);
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_thumbnail_tool, contentFrame, false);
               newTask.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.thumbnailBackBtn)).setOnClickListener(new EditorClickListener(newTask, 0));
                  ((ImageView) root.findViewById(R.id.thumbnailHistoryBtn)).setOnClickListener(new EditorClickListener(newTask, 2));
                  ((LinearLayout) root.findViewById(R.id.thumbnailPickVideoBtn)).setOnClickListener(new EditorClickListener(newTask, 3));
                  ((LinearLayout) root.findViewById(R.id.thumbnailPickImagesBtn)).setOnClickListener(new EditorClickListener(newTask, 4));
                  ((LinearLayout) root.findViewById(R.id.ratio169Btn)).setOnClickListener(new EditorClickListener(newTask, 5));
                  ((LinearLayout) root.findViewById(R.id.ratio43Btn)).setOnClickListener(new EditorClickListener(newTask, 6));
                  ((LinearLayout) root.findViewById(R.id.ratio916Btn)).setOnClickListener(new EditorClickListener(newTask, 7));
                  ((LinearLayout) root.findViewById(R.id.ratio34Btn)).setOnClickListener(new EditorClickListener(newTask, 8));
                  ((LinearLayout) root.findViewById(R.id.positionTopBtn)).setOnClickListener(new ThumbnailClickListener(newTask, root, 2));
                  ((LinearLayout) root.findViewById(R.id.positionBottomBtn)).setOnClickListener(new ThumbnailClickListener(newTask, root, 0));
                  // The EditText is held in TextView-typed variables. That is enough here, because
                  // only addTextChangedListener and a view reference for the generate button are
                  // needed.
                  TextView promptInput = (EditText) root.findViewById(R.id.thumbnailPromptInput);
                  TextView promptCharCount = (TextView) root.findViewById(R.id.thumbnailPromptCharCount);
                  promptInput.addTextChangedListener(new PromptCharCountWatcher(promptCharCount, newTask));
                  TextView titleInput = (EditText) root.findViewById(R.id.thumbnailTitleInput);
                  TextView titleCharCount = (TextView) root.findViewById(R.id.thumbnailTitleCharCount);
                  TextView titleLimitHint = (TextView) root.findViewById(R.id.thumbnailTitleLimitHint);
                  // The title watcher receives the input, the limit hint and the counter, so it
                  // can update all three as the user types.
                  titleInput.addTextChangedListener(new TitleLimitWatcher(newTask, titleInput, titleLimitHint, titleCharCount, 0));
                  ((LinearLayout) root.findViewById(R.id.generateThumbnailBtn)).setOnClickListener(new ClickRouter(newTask, 11, promptInput));
                  ((LinearLayout) root.findViewById(R.id.thumbnailSaveBtn)).setOnClickListener(new EditorClickListener(newTask, 1));
                  ((LinearLayout) root.findViewById(R.id.thumbnailNewBtn)).setOnClickListener(new ThumbnailClickListener(root, newTask));
                  View policyText = root.findViewById(R.id.thumbnailPolicyText);
                  ((TextView) policyText).setOnClickListener(new PolicyClickListener());
               }

               contentFrame.removeAllViews();
               contentFrame.addView(newTask.rootView);
               ThumbnailCoroutine coroutine = new ThumbnailCoroutine(newTask, null);
               CoroutineLauncher.launch(newTask.scope, null, null, coroutine, 3);
               return;
            }
            case 9: {
               this.activity.homeVisible = false;
               // The pricing screen tracks no separate job, so only its scope is cancelled before
               // it is replaced.
               PaymentFragment oldScreen = this.activity.pricingScreen;
               if (oldScreen != null) {
                  IoUtils.cancelScope(oldScreen.scope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 2);
               PaymentFragment screen = new PaymentFragment(this.activity, contentFrame, cb);
               this.activity.pricingScreen = screen;
               // A null theme resolves each color without theme attributes. All three colors are
               // read before mutedColor is derived from the secondary one.
               screen.primaryColor = this.activity.getResources().getColor(R.color.text_primary, null);
               screen.secondaryColor = this.activity.getResources().getColor(R.color.text_secondary, null);
               screen.accentColor = this.activity.getResources().getColor(R.color.accent, null);
               // Secondary text color with a fixed low alpha.
               screen.mutedColor = screen.secondaryColor & 0xffffff | 0x22000000;
               // Registering through the registry with an explicit key, rather than
               // registerForActivityResult, works at click time after the activity has started.
               // The picked document's URI goes to PricingResultCallback with code 7.
               screen.receiptPicker = this.activity.getActivityResultRegistry().register("pricing_receipt_picker", new androidx.activity.result.contract.ActivityResultContracts.OpenDocument(), new PricingResultCallback(screen, 7));
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_pricing, contentFrame, false);
               screen.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.pricingBackBtn)).setOnClickListener(new PricingClickListener(screen, 0));
                  ((LinearLayout) root.findViewById(R.id.supportFbBtn)).setOnClickListener(new PricingClickListener(screen, 1));
                  ((LinearLayout) root.findViewById(R.id.supportTgGroupBtn)).setOnClickListener(new PricingClickListener(screen, 2));
                  ((LinearLayout) root.findViewById(R.id.supportTgChannelBtn)).setOnClickListener(new PricingClickListener(screen, 3));
                  ((LinearLayout) root.findViewById(R.id.supportYtBtn)).setOnClickListener(new PricingClickListener(screen, 4));
                  ((LinearLayout) root.findViewById(R.id.supportTiktokBtn)).setOnClickListener(new PricingClickListener(screen, 5));
                  ((LinearLayout) root.findViewById(R.id.supportOwnerBtn)).setOnClickListener(new PricingClickListener(screen, 6));
                  ((LinearLayout) root.findViewById(R.id.supportEmailBtn)).setOnClickListener(new PricingClickListener(screen, 7));
               }

               // Here the loader starts before the view is attached. Unlike cases 7 and 8, the
               // launch comes before the frame swap.
               PricingDataLoader loader = new PricingDataLoader(screen, null);
               CoroutineLauncher.launch(screen.scope, null, null, loader, 3);
               contentFrame.removeAllViews();
               contentFrame.addView(screen.rootView);
               return;
            }
            case 10: {
               this.activity.homeVisible = false;
               // The downloader keeps no activity field and no previous instance to cancel. Each
               // tap builds a fresh screen with its own single-thread executor.
               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 3);
               VideoDownloaderScreen extractor = new VideoDownloaderScreen();
               extractor.context = this.activity;
               extractor.container = contentFrame;
               extractor.callback = cb;
               // The screen's fields are assigned one by one after a no-argument constructor. All
               // of them are set before any listener that might use them is attached.
               extractor.apiClient = new HttpRequestHelper(this.activity, 2);
               extractor.executor = Executors.newSingleThreadExecutor();
               Looper mainLooper = Looper.getMainLooper();
               // The handler is bound to the main looper, so work posted from the background
               // executor can run on the UI thread.
               extractor.handler = new Handler(mainLooper);
               View root = this.activity.getLayoutInflater().inflate(R.layout.layout_video_downloader, contentFrame, false);
               // Unlike the other panels, the layout is attached before its views are looked up.
               // The lookups below therefore search the view that is already in the frame.
               contentFrame.removeAllViews();
               contentFrame.addView(root);
               EditText urlInput = (EditText) root.findViewById(R.id.urlInput);
               LinearLayout extractBtn = (LinearLayout) root.findViewById(R.id.extractBtn);
               ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
               LinearLayout resultContainer = (LinearLayout) root.findViewById(R.id.resultContainer);
               ImageView thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
               TextView titleText = (TextView) root.findViewById(R.id.titleText);
               TextView durationText = (TextView) root.findViewById(R.id.durationText);
               LinearLayout resolutionContainer = (LinearLayout) root.findViewById(R.id.resolutionContainer);
               // statusProgress and progressText are looked up but not passed to any listener in
               // this method.
               ProgressBar statusProgress = (ProgressBar) root.findViewById(R.id.downloadProgress);
               TextView progressText = (TextView) root.findViewById(R.id.progressText);
               LinearLayout statusContainer = (LinearLayout) root.findViewById(R.id.downloadStatusContainer);
               ((ImageView) root.findViewById(R.id.backBtn)).setOnClickListener(new DownloaderClickListener(extractor, 7));
               // The extract listener receives the URL input and every result and status view it
               // updates, rather than finding them itself.
               extractBtn.setOnClickListener(new ExtractClickListener(urlInput, extractor, extractBtn, progressBar, resultContainer, statusContainer, thumbnail, titleText, durationText, resolutionContainer));
               return;
            }
            case 11: {
               this.activity.homeVisible = false;
               ScriptGenerator oldGenerator = this.activity.scriptTool;
               if (oldGenerator != null) {
                  // The generator exposes its scope as coroutineScope. Only that scope is
                  // cancelled, because no separate job is tracked.
                  IoUtils.cancelScope(oldGenerator.coroutineScope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 4);
               ScriptGenerator generator = new ScriptGenerator(this.activity, contentFrame, cb);
               this.activity.scriptTool = generator;
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_script, contentFrame, false);
               generator.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.scriptBackBtn)).setOnClickListener(new ScriptButtonListener(generator, 0));
                  // generator.rootView was just set to root, so in practice this is the same view.
                  // The null checks only guard the optional output text.
                  View scriptRoot = generator.rootView;
                  TextView outputText;
                  if (scriptRoot != null) {
                     outputText = (TextView) scriptRoot.findViewById(R.id.scriptOutputText);
                  } else {
                     outputText = null;
                  }
                  if (outputText != null) {
                     // ScrollingMovementMethod lets long script output scroll inside the TextView
                     // itself, with a touch listener attached alongside it.
                     outputText.setMovementMethod(new ScrollingMovementMethod());
                  }
                  if (outputText != null) {
                     outputText.setOnTouchListener(new ScrollTouchListener(0));
                  }
                  ((ImageView) root.findViewById(R.id.scriptHistoryBtn)).setOnClickListener(new ScriptButtonListener(generator, 1));
                  ((EditText) root.findViewById(R.id.scriptTopicInput)).addTextChangedListener(new ScriptTopicWatcher(root, 0));
                  View generateBtn = (LinearLayout) root.findViewById(R.id.generateScriptBtn);
                  // ClickRouter takes the button first and the generator second here, the reverse
                  // of the order used for the subtitle panel.
                  generateBtn.setOnClickListener(new ClickRouter(generateBtn, 8, generator));
                  ((LinearLayout) root.findViewById(R.id.copyScriptBtn)).setOnClickListener(new ScriptButtonListener(generator, 2));
                  ((LinearLayout) root.findViewById(R.id.saveScriptBtn)).setOnClickListener(new ScriptButtonListener(generator, 3));
                  View policyText = root.findViewById(R.id.scriptPolicyText);
                  ((TextView) policyText).setOnClickListener(new PolicyClickListener());
               }

               ScriptConfigLoader loader = new ScriptConfigLoader(generator);
               CoroutineLauncher.launch(generator.coroutineScope, null, null, loader, 3);
               contentFrame.removeAllViews();
               contentFrame.addView(generator.rootView);
               return;
            }
            case 12: {
               // Cases 12 and 13 differ only in the path of the page they open. Neither swaps a
               // panel; both open a browser and then return to home.
               AccountManager store = new AccountManager(this.activity);
               String activationKey = store.licenseKey();
               // A missing activation key or Android ID becomes an empty string, so the query
               // still contains the parameter name with an empty value.
               String keyValue = activationKey == null ? "" : activationKey;
               String androidId = store.androidId();
               String idValue = androidId != null ? androidId : "";
               // The manufacturer and model are joined with a space. Uri.encode then turns, for
               // example, "Maker Phone 5" into "Maker%20Phone%205" in the query.
               String deviceName = AppUtils.concat(Build.MANUFACTURER, " ", Build.MODEL);
               // getPackageInfo declares the checked NameNotFoundException. If it is thrown, it
               // leaves onClick through the outer catch. A null versionName falls back to "1.0".
               String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
               String version = versionName != null ? versionName : "1.0";
               Uri accountUri = Uri.parse(AppUtils.startBuilder("https://web.service.example/auth/ai-gen?activation_key=", Uri.encode(keyValue),
                     "&android_id=", Uri.encode(idValue), "&device_name=").append(Uri.encode(deviceName)).append("&app_version=").append(Uri.encode(version))
                     .toString());
               // The query is assembled from encoded values only, so a key or name containing & or
               // = cannot split into extra parameters.
               this.activity.startActivity(new Intent("android.intent.action.VIEW", accountUri));
               // showHome() runs right after the browser intent is sent, so the app is already on
               // its home screen when the user comes back.
               this.activity.showHome();
               return;
            }
            case 13: {
               AccountManager store = new AccountManager(this.activity);
               String activationKey = store.licenseKey();
               String keyValue = activationKey == null ? "" : activationKey;
               String androidId = store.androidId();
               String idValue = androidId != null ? androidId : "";
               String deviceName = AppUtils.concat(Build.MANUFACTURER, " ", Build.MODEL);
               // This repeats case 12 step for step; only the path in the URL below differs.
               String versionName = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
               String version = versionName != null ? versionName : "1.0";
               Uri accountUri = Uri.parse(AppUtils.startBuilder("https://web.service.example/auth/ai-recap?activation_key=", Uri.encode(keyValue),
                     "&android_id=", Uri.encode(idValue), "&device_name=").append(Uri.encode(deviceName)).append("&app_version=").append(Uri.encode(version))
                     .toString());
               this.activity.startActivity(new Intent("android.intent.action.VIEW", accountUri));
               this.activity.showHome();
               return;
            }
            case 14: {
               this.activity.homeVisible = false;
               AudioExtractor oldTool = this.activity.transcriptTool;
               if (oldTool != null) {
                  // The old tool's job and scope are cancelled, as in case 7, before the field is
                  // replaced.
                  Job oldJob = oldTool.job;
                  if (oldJob != null) {
                     oldJob.cancel(null);
                  }
                  IoUtils.cancelScope(oldTool.scope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 8);
               AudioExtractor tool = new AudioExtractor(this.activity, contentFrame, cb);
               this.activity.transcriptTool = tool;
               // The HomeToolCallback with code 4 is set before the layout is wired, so it is
               // already in place when the pick button is first tapped.
               tool.intentCallback = new HomeToolCallback(this.activity, 4);
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_transcript, contentFrame, false);
               tool.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.transcriptBackBtn)).setOnClickListener(new TranscriptActionListener(tool, 0));
                  // The transcript layout reuses the recapPolicyText ID that the subtitle panel
                  // also uses.
                  View policyText = root.findViewById(R.id.recapPolicyText);
                  ((TextView) policyText).setOnClickListener(new PolicyClickListener());
                  ((ImageView) root.findViewById(R.id.transcriptHistoryBtn)).setOnClickListener(new TranscriptActionListener(tool, 1));
                  ((LinearLayout) root.findViewById(R.id.transcriptPickFileBtn)).setOnClickListener(new TranscriptActionListener(tool, 2));
                  Spinner languageSpinner = (Spinner) root.findViewById(R.id.languageSpinner);
                  // The language spinner is disabled and dimmed to half opacity, so it stays
                  // visible but cannot be changed from this screen.
                  languageSpinner.setEnabled(false);
                  languageSpinner.setAlpha(0.5F);
                  Spinner formatSpinner = (Spinner) root.findViewById(R.id.formatSpinner);
                  String[] formats = {"TXT", "SRT", "VTT", "JSON"};
                  formatSpinner.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, formats));
                  // The formats array is handed to the listener, so a selected position maps
                  // straight to its label. For example, position 1 gives "SRT".
                  formatSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(tool, 5, formats));
                  View generateBtn = (LinearLayout) root.findViewById(R.id.generateTranscriptBtn);
                  generateBtn.setOnClickListener(new ClickRouter(tool, 12, generateBtn));
                  ((LinearLayout) root.findViewById(R.id.copyTranscriptBtn)).setOnClickListener(new TranscriptActionListener(tool, 3));
                  ((LinearLayout) root.findViewById(R.id.saveTranscriptBtn)).setOnClickListener(new TranscriptActionListener(tool, 4));
               }

               // Unlike cases 7, 8, 9, 11, 16 and the default, no loader coroutine is started for
               // this panel.
               contentFrame.removeAllViews();
               contentFrame.addView(tool.rootView);
               return;
            }
            case 15: {
               this.activity.homeVisible = false;
               JobManager oldTool = this.activity.vocalRemoverTool;
               if (oldTool != null) {
                  Job oldJob = oldTool.job;
                  if (oldJob != null) {
                     oldJob.cancel(null);
                  }
                  IoUtils.cancelScope(oldTool.scope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 5);
               // This tool also tracks a separate job, which is cancelled above together with its
               // scope.
               JobManager tool = new JobManager(this.activity, contentFrame, cb);
               this.activity.vocalRemoverTool = tool;
               tool.audioPicker = new HomeToolCallback(this.activity, 0);
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_vocal_remover, contentFrame, false);
               tool.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.vrBackBtn)).setOnClickListener(new EditorActionClickListener(tool, 0));
                  Spinner formatSpinner = (Spinner) root.findViewById(R.id.vrFormatSpinner);
                  String[] formats = {"MP3", "AAC"};
                  formatSpinner.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, formats));
                  // This is the same position-to-label scheme as the transcript formats, with code
                  // 7 and two entries: 0 gives "MP3" and 1 gives "AAC".
                  formatSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(tool, 7, formats));
                  ((LinearLayout) root.findViewById(R.id.vrPickFileBtn)).setOnClickListener(new EditorActionClickListener(tool, 1));
                  ((Button) root.findViewById(R.id.vrGenerateBtn)).setOnClickListener(new EditorActionClickListener(tool, 2));
                  ((ImageView) root.findViewById(R.id.vrHistoryBtn)).setOnClickListener(new EditorActionClickListener(tool, 3));
                  ((Button) root.findViewById(R.id.vrDownloadVocalsBtn)).setOnClickListener(new EditorActionClickListener(tool, 4));
                  ((Button) root.findViewById(R.id.vrDownloadInstrumentalBtn)).setOnClickListener(new EditorActionClickListener(tool, 5));
               }

               contentFrame.removeAllViews();
               contentFrame.addView(tool.rootView);
               return;
            }
            case 16: {
               this.activity.homeVisible = false;
               // Only the scope is cancelled for the previous translation tool.
               TranslationController oldTool = this.activity.translationTool;
               if (oldTool != null) {
                  IoUtils.cancelScope(oldTool.scope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 1);
               TranslationController tool = new TranslationController(this.activity, contentFrame, cb);
               this.activity.translationTool = tool;
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_translation, contentFrame, false);
               tool.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.translationBackBtn)).setOnClickListener(new ResultButtonClickListener(tool, 0));
                  ((ImageView) root.findViewById(R.id.translationHistoryBtn)).setOnClickListener(new ResultButtonClickListener(tool, 1));
                  ((LinearLayout) root.findViewById(R.id.pasteFromClipboardBtn)).setOnClickListener(new ClickActionListener(tool, root, 0));
                  ((LinearLayout) root.findViewById(R.id.loadSrtBtn)).setOnClickListener(new ClickActionListener(tool, root, 2));
                  // The SRT picker is installed through a setter inside the root check. It is
                  // therefore only set when the layout inflated.
                  tool.setSrtPicker(new HomeToolCallback(this.activity, 5));
                  View translateBtn = (LinearLayout) root.findViewById(R.id.translateBtn);
                  translateBtn.setOnClickListener(new ClickRouter(translateBtn, 14, tool));
                  ((LinearLayout) root.findViewById(R.id.copyTranslationBtn)).setOnClickListener(new ResultButtonClickListener(tool, 2));
                  ((LinearLayout) root.findViewById(R.id.saveTranslationBtn)).setOnClickListener(new ResultButtonClickListener(tool, 3));
                  View policyText = root.findViewById(R.id.recapPolicyText);
                  ((TextView) policyText).setOnClickListener(new PolicyClickListener());
               }

               // Loading of options starts on the tool's own scope before the view is placed in
               // the frame, in the same order as cases 9 and 11.
               FetchOptionsCoroutine coroutine = new FetchOptionsCoroutine(tool);
               CoroutineLauncher.launch(tool.scope, null, null, coroutine, 3);
               contentFrame.removeAllViews();
               contentFrame.addView(tool.rootView);
               return;
            }
            default: {
               this.activity.homeVisible = false;
               TtsPanel oldTool = this.activity.ttsTool;
               if (oldTool != null) {
                  // Playback is stopped before the scope is cancelled. That is done for the old
                  // tool here and in no other case.
                  oldTool.stopPlayback();
                  IoUtils.cancelScope(oldTool.scope);
               }

               ViewGroup contentFrame = this.activity.contentFrame;
               if (contentFrame == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("contentFrame");
                  throw null;
               }
               HomeReturnCallback cb = new HomeReturnCallback(this.activity, 9);
               TtsPanel tool = new TtsPanel(this.activity, contentFrame, cb);
               this.activity.ttsTool = tool;
               View root = LayoutInflater.from(this.activity).inflate(R.layout.layout_tts, contentFrame, false);
               tool.rootView = root;
               if (root != null) {
                  ((ImageView) root.findViewById(R.id.ttsBackBtn)).setOnClickListener(new TtsButtonListener(tool, 0));
                  ((ImageView) root.findViewById(R.id.ttsHistoryBtn)).setOnClickListener(new TtsButtonListener(tool, 1));
                  View policyText = root.findViewById(R.id.recapPolicyText);
                  ((TextView) policyText).setOnClickListener(new PolicyClickListener());
                  Spinner modelSpinner = (Spinner) root.findViewById(R.id.modelSpinner);
                  // ArraysKt.asList wraps the array as a fixed-size list for the adapter. The
                  // model spinner has two entries.
                  List models = ArraysKt.asList(new String[]{"Microsoft", "Gemini"});
                  modelSpinner.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, models));
                  // Position 0 is selected explicitly before the listener is set, so the model
                  // spinner starts on its first entry.
                  modelSpinner.setSelection(0);
                  modelSpinner.setOnItemSelectedListener(new TtsSpinnerListener(tool, 0));
                  ((LinearLayout) root.findViewById(R.id.voiceSelectBtn)).setOnClickListener(new TtsButtonListener(tool, 2));
                  Spinner toneSpinner = (Spinner) root.findViewById(R.id.toneSpinner);
                  // The tone spinner has seven entries, and no selection is set here.
                  List tones = ArraysKt.asList(new String[]{"Default", "Happy", "Sad", "Angry", "Calm", "Excited",
                        "Professional"});
                  toneSpinner.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item,
                        tones));
                  toneSpinner.setOnItemSelectedListener(new TtsSpinnerListener(tool, 1));
                  ((LinearLayout) root.findViewById(R.id.pasteTtsBtn)).setOnClickListener(new TtsPasteListener(tool, root, 0));
                  View generateBtn = (LinearLayout) root.findViewById(R.id.generateTtsBtn);
                  // This is the same button-first ClickRouter order as cases 11 and 16, with route
                  // 15.
                  generateBtn.setOnClickListener(new ClickRouter(generateBtn, 15, tool));
                  ((LinearLayout) root.findViewById(R.id.playTtsBtn)).setOnClickListener(new TtsButtonListener(tool, 3));
                  ((LinearLayout) root.findViewById(R.id.downloadTtsBtn)).setOnClickListener(new TtsButtonListener(tool, 4));
               }

               // The voice sync coroutine starts on the new tool's scope, so the next swap cancels
               // it along with the tool.
               VoiceSyncCoroutine coroutine = new VoiceSyncCoroutine(tool);
               CoroutineLauncher.launch(tool.scope, null, null, coroutine, 3);
               contentFrame.removeAllViews();
               contentFrame.addView(tool.rootView);
               return;
            }
         }
      } catch (Throwable thrown) {
         // Every throwable from any case, including checked ones, is rethrown unchanged and not
         // wrapped. Declaring a RuntimeException return lets the throw statement compile even
         // though sneakyThrow never returns.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (e.g. from getPackageInfo) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
      // throwable itself is thrown.
      throw (T) thrown;
   }
}

/*
 * Shows a purchase dialog with three product buttons and drives in-app billing for them. Creating
 * the dialog inflates the product layout and gives each button its own click listener. It also
 * creates the purchase-finished listener bound to this dialog and starts billing setup, whose
 * listener sets the shared static iapReady flag. The click listeners read iapReady, iabHelper and
 * purchaseListener from this fragment to launch a purchase. The host activity must forward its
 * activity results through handleActivityResult so the helper can complete a flow, and destroying
 * the fragment releases the helper.
 */
package com.prilanor.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.prilanor.iap.ColorRes;
import com.prilanor.pintu.drawable.ViewIds;
import com.prilanor.pintu.drawable.LayoutIds;
import com.prilanor.pintu.drawable.StringIds;
import com.prilanor.iap.billing.IabHelper;
import com.prilanor.iap.billing.OnPurchaseFinishedListener;
import com.prilanor.iap.billing.Purchase;

public class IapDialogFragment extends MessageDialogFragment
{
  /**
   * Static, so it is shared by every instance; SetupFinishedListener sets it after a successful
   * setup, and the click listeners check it before launching a purchase.
   */
  static boolean iapReady = false;
  /**
   * Null until onCreateDialog and set back to null in onDestroy; handleActivityResult allows for
   * null, and the click listeners use it only after iapReady is true.
   */
  IabHelper iabHelper = null;
  /**
   * Created before initIab runs, so it exists before any purchase can be launched.
   */
  OnPurchaseFinishedListener purchaseListener;

  // Colours the text from the '$' sign to the end
  private SpannableString highlightPrice(CharSequence text)
  {
    // The cast assumes the button text is a plain String; styled text would throw
    // ClassCastException.
    String str = (String)text;
    // For "Pro $1.99", start is 4 and end is 9, so "$1.99" is coloured.
    int start = str.indexOf(36);
    int end = str.length();
    SpannableString spannable;
    // Text without a '$' comes back unstyled.
    if (start < 0)
    {
      spannable = new SpannableString(str);
    }
    else
    {
      spannable = new SpannableString(str);
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is inserted at
      // its edges; the colour comes from the activity, so the fragment must be attached.
      spannable.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(ColorRes.text_money)), start, end, 33);
    }
    return spannable;
  }

  private void initPurchaseListener(AlertDialog alertDialog)
  {
    // The listener keeps the dialog so it can dismiss it after a successful purchase.
    this.purchaseListener = new PurchaseFinishedListener(this, alertDialog);
  }

  private void initIab(Context context)
  {
    // The setup result arrives later through SetupFinishedListener, and until it reports success
    // iapReady stays false and the buttons refuse to buy.
    this.iabHelper = new IabHelper(context, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtfRm84SJYgMQcxp8ObGoGQ+0YfgbOv1gBMrB7rpMrz1Cj6T39QI1w/iAsTYKslT2AxZHNHkopxiaoqPUdJyw8K//EDa7hPC3Yf0vivqNl3T79Kut0eXF3RS3rLf3icQ17f79NhbAE10jmPcAN0hjRXYEyYRmnkWY7YAwffccv4RjQVng008oIe+KbzXYajE8G4nhbrDwJFXOJD2Wv7HsU1PtCMqxz0Lkwd/HJ1xNtZHwWodlj6x+OtHGGm8dF2MFgdBu6g7+LuLg+j8zn8vTCTj+hXAWaksyZXJQ1Y5J8DEraoB+CX4v6PAyOGQNcqclaO5her++PA8rSBHBLNexEwIDAQAB");
    this.iabHelper.enableDebugLogging(false);
    this.iabHelper.startSetup(new SetupFinishedListener(this));
  }

  public static void show(DialogResultListener listener, int requestCode, String title, String message)
  {
    // The arguments carry requestCode, title and message, and the tag lets showDialog remove an
    // earlier copy before this one is shown.
    Bundle arguments = createArguments(title, message, requestCode);
    showDialog(listener, new IapDialogFragment(), arguments, "padgram_iap_dialog");
  }

  boolean verifyPurchase(Purchase purchase)
  {
    // Returns true whenever verify() completes without throwing.
    purchase.verify();
    return true;
  }

  public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    boolean handled;
    if (this.iabHelper != null)
      handled = this.iabHelper.handleActivityResult(requestCode, resultCode, data);
    else
      handled = false;
    return handled;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The superclass dismisses the dialog first; the negative button then also reports
    // cancellation.
    super.onClick(dialog, which);
    switch (which)
    {
    // negative (cancel) button
    case -2:
      // onCancel sends RESULT_CANCELED to the host activity through sendResult.
      onCancel(dialog);
      break;
    default:
      break;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Activity activity = getActivity();
    AlertDialog alertDialog = createAlertDialog();
    // Clears the title that createAlertDialog took from the arguments, so the product layout fills
    // the dialog.
    alertDialog.setTitle(null);
    // Outside touches no longer cancel, but the back key still does because createAlertDialog made
    // the dialog cancelable.
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.setButton(-2, activity.getString(StringIds.iap_cancel), this);
    LinearLayout layout = (LinearLayout)activity.getLayoutInflater().inflate(LayoutIds.product_view, null);
    ImageView badgeView = (ImageView)layout.findViewById(ViewIds.iv_iap_best_badge);
    float[] angles = new float[2];
    angles[0] = -15.0F;
    angles[1] = 15.0F;
    // The badge swings between -15 and 15 degrees, 130 ms per swing, repeating forever (-1) and
    // reversing each time (mode 2), so it wobbles.
    ObjectAnimator animator = ObjectAnimator.ofFloat(badgeView, "rotation", angles);
    animator.setDuration(130L);
    animator.setRepeatCount(-1);
    animator.setRepeatMode(2);
    animator.start();
    Button removeAdsButton = (Button)layout.findViewById(ViewIds.btn_iap_remove_ads);
    Button proVersionButton = (Button)layout.findViewById(ViewIds.btn_iap_pro_version);
    Button noAdsProButton = (Button)layout.findViewById(ViewIds.btn_iap_noads_pro);
    // Each label's price is coloured by highlightPrice.
    removeAdsButton.setText(highlightPrice(removeAdsButton.getText()));
    removeAdsButton.setOnClickListener(new RemoveAdsClickListener(this, activity));
    proVersionButton.setText(highlightPrice(proVersionButton.getText()));
    proVersionButton.setOnClickListener(new ProVersionClickListener(this, activity));
    noAdsProButton.setText(highlightPrice(noAdsProButton.getText()));
    noAdsProButton.setOnClickListener(new NoAdsProClickListener(this, activity));
    // Runs on every dialog creation, so a recreated dialog replaces both the listener and the
    // helper.
    initPurchaseListener(alertDialog);
    initIab(activity);
    alertDialog.setView(layout);
    return alertDialog;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Disposes only after setup succeeded, but nulls the helper in every case, so a late activity
    // result returns false.
    if ((iapReady) && (this.iabHelper != null))
      this.iabHelper.dispose();
    this.iabHelper = null;
  }
}

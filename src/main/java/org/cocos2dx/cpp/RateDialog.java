/*
 * Shows a localized "rate us" dialog and records, in the "snk_rate" SharedPreferences, whether the
 * user has already gone to rate the app. The quit path first asks the shared static RateItem
 * whether the dialog may appear. It refuses if the user already rated, if it has already shown
 * once, or if a random roll fails, and in that case it reports onDialogHide. The click path always
 * shows the dialog. The OK button opens the Play Store listing and saves the rated flag; the close
 * image only dismisses the dialog; each reports to the listener.
 */
package org.cocos2dx.cpp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import pool.snooker.pool.R;

public class RateDialog {

	/**
	 * Callbacks tell the caller how a showDialog request ended, so the caller can continue once
	 * the dialog is gone or skipped.
	 */
	public interface RateDialogListener {
		public void onDialogHide();

		public void onDialogClose();

		public void onDialogClick();
	}

	static class DialogLanguage {
		public DialogLanguage(String title, String desc, String lbtn, String rbtn) {
			this.title = title;
			this.desc = desc;
			this.lbtn = lbtn;
			this.rbtn = rbtn;
		}

		String title = "";
		String desc = "";
		String lbtn = "";
		String rbtn = "";
	};

	/**
	 * Keys are a lowercase language code, or language plus country joined with no separator, such
	 * as "zhcn"; showDialog tries the joined form first.
	 */
	private static Map<String, DialogLanguage> mapLanDesc = new HashMap<String, DialogLanguage>() {
		{
			put("en", new DialogLanguage("Rate Us",
					"If you like this APP, please give us 5 stars in the market, thank you for your support！",
					"Later", "OK"));
			put("zhcn", new DialogLanguage("给我们评分",
					"如果您喜欢这个应用，请在市场上给我们评5颗星，感谢您对我们的支持！", "下次吧", "好的"));
			put("zh", new DialogLanguage("給我們評分",
					"如果您喜歡這個應用，請在市場上給我們評5顆星，感謝您對我們的支持！", "下次吧", "好的"));
			put("ru",
					new DialogLanguage(
							"оцените нас",
							"если вам нравится это приложение, дайте нам 5 звезд на рынке пожалуйста, спасибо за вашу поддержку！",
							"отмена", "ок"));
			put("uk",
					new DialogLanguage(
							"оцените нас",
							"если вам нравится это приложение, дайте нам 5 звезд на рынке пожалуйста, спасибо за вашу поддержку！",
							"отмена", "ок"));
			put("tr", new DialogLanguage("Oyla",
					"Bu uygulamayı beğendiyseniz, uygulama sayfasından 5 yıldız veriniz lütfen, desteğiniz için teşekkürler!", "Hayır", "Şimdi oyla"));
			put("fr", new DialogLanguage("Évaluer cette application",
					"Évaluez cette application: aimez notre appli? Merci de nous soutenir avec vos vote (5 étoiles svp).",
					"Non, merci", "évaluer"));
			put("ja", new DialogLanguage("評価してください",
					"このアプリがお好きな方々は、五つ星の評価をお付けして下さい。誠にありがとうございます。", "評価しない", "評価する"));
			put("es", new DialogLanguage("Evalúanos",
					"Si te gusta esta aplicación, por favor dános 5 estrellas en el mercado, gracias por su aporte!", "No, Gracias", "Evaluar"));
			put("de", new DialogLanguage("Stimmen Sie für uns ab", "Wenn Ihnen diese App gefällt, geben Sie uns 5 Sterne in unserem Markt. Danke für Ihre Unterstützung!", "Später", "Jetzt"));
			put("ko", new DialogLanguage("우리에게 별점", "만약 이 응용을 좋아하면 우리에게 5성 평가주세요. 당신의 성원에 감사합니다！", "다음에", "그래"));
			put("th", new DialogLanguage("โปรดช่วยประเมินผลให้เราด้วย",
					"ถ้าคุณชอบ แอพพลิเค นี้ โปรดให้ระดับ 5 ดาวในตลาดด้วย ขอบคุณที่ช่วยสนับสนุน", "ในภายหลัง", "ตกลง"));
            put("pt", new DialogLanguage("Dê-nos escores",
                    "Se você gostar deste aplicativo,  por favor, dê-nos cinco estrelas no mercado, obrigado por seu  colaboração", "Na próxima vez", "Ok"));
		}
	};

	static class RateItem {

		/**
		 * Set once isTimeToShow succeeds and never reset, so the shared static instance lets the
		 * quit dialog appear at most once while this class stays loaded.
		 */
		private boolean hasShow = false;
		// 出现概率 0-100
		private String probability = "50";

		/**
		 * A missing key defaults to "", so a user who never pressed OK gets false.
		 */
		public boolean hasClickRate(Context cx) {
			SharedPreferences sp = cx
					.getSharedPreferences("snk_rate", Context.MODE_PRIVATE);

			if (sp.getString("rate_click", "").equals("yes")) {
				return true;
			}

			return false;

		}

		public boolean isTimeToShow(Context cx) {
			// 已经选择过不在弹出来
			if (hasClickRate(cx)) {
				return false;
			}

			// 每次只弹出一次
			if (hasShow) {
				return false;
			}

			// 按概率出现
			int randnum = (int) (Math.random() * 100);
			// randnum runs 0 to 99 and the dialog is refused only above the threshold, so "50"
			// allows 0 through 50, which is 51 of 100 values, about a 51% chance.
			if (randnum > Integer.parseInt(probability)) {
				return false;
			}

			// Set only after every check passes, so a failed roll leaves the next quit free to try
			// again.
			hasShow = true;

			return true;
		}

		public void clickRate(Context cx) {
			clickRate(cx, "no");
		}

		/**
		 * The rated flag is saved even when no store app could be opened. After that, isTimeToShow
		 * refuses every later quit prompt.
		 */
		public void clickRate(Context cx, String never) {

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
					+ cx.getPackageName()));
			// Restricts the intent to the Play Store app. The query below skips startActivity when
			// that app is missing, which would otherwise throw ActivityNotFoundException.
			intent.setPackage("com.android.vending");
			if (cx.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				cx.startActivity(intent);
			}

			SharedPreferences.Editor e = cx.getSharedPreferences("snk_rate",
					Context.MODE_PRIVATE).edit();

			e.putString("rate_click", "yes");
			e.commit();

		}
	};

	private static RateItem rateItem = new RateItem();

	public static void showClickRate(Context cx, RateDialogListener listener) {
		showDialog(cx, false, listener);
	}

	public static void showQuitRate(Context cx, RateDialogListener listener) {
		showDialog(cx, true, listener);
	}

	/**
	 * isQuitRate only adds the RateItem gate; a non-quit request shows the dialog even after the
	 * user has rated.
	 */
	private static void showDialog(final Context cx, final boolean isQuitRate,
						   final RateDialogListener listener) {

		if (isQuitRate) {
			if (!rateItem.isTimeToShow(cx)) {
				if (listener != null) {
					listener.onDialogHide();
				}

				return;
			}
		}

		final Dialog dialog = new Dialog(cx);
		LayoutInflater inflater = LayoutInflater.from(cx);
		View layout = inflater.inflate(R.layout.ratedialog, null);

		Button btnOK = layout.findViewById(R.id.ratedialog_btn_ok);
		ImageView btnClose = layout.findViewById(R.id.ratedialog_btn_close);

		// For zh_CN this gives "zhcn", which is found. For zh_TW, "zhtw" is missing, so it falls
		// back to "zh". For an unlisted language such as "it", it falls back to "en".
		String loc = getLanguage(cx).toLowerCase() + getCounty(cx).toLowerCase();
		if(mapLanDesc.containsKey(loc) == false){
			loc = getLanguage(cx).toLowerCase();
		}
		
		if(mapLanDesc.containsKey(loc) == false){
			loc = "en";
		}
		

		((TextView) layout.findViewById(R.id.ratedialog_title)).setText(mapLanDesc.get(loc).title);
		((TextView) layout.findViewById(R.id.ratedialog_desc)).setText(mapLanDesc.get(loc).desc);
		btnOK.setText(mapLanDesc.get(loc).rbtn);
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				if (listener != null) {
					listener.onDialogClose();
				}
			}
		});

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Saves the flag before dismissing, so the listener sees the updated state in
				// onDialogClick.
				rateItem.clickRate(cx);

				dialog.dismiss();

				if (listener != null) {
					listener.onDialogClick();
				}
			}
		});

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		// With back and outside touches disabled, only the close image or OK can dismiss the
		// dialog, and each of them fires a listener callback.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Consumes the search key so it cannot act while the dialog is up; returning false
				// passes every other key to the default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});

		dialog.setContentView(layout);
		dialog.show();
	}

	public static String getLanguage(Context cx) {
		return cx.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * Returns the locale's country code, which may be empty; the joined key in showDialog then
	 * equals the bare language.
	 */
	public static String getCounty(Context cx) {
		return cx.getResources().getConfiguration().locale.getCountry();
	}
}

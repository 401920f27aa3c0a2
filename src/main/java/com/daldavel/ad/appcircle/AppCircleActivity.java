/*
 * Shows a list of Flurry AppCircle offers for the hook name passed in the launching Intent, with
 * title text chosen by a language index. onCreate builds a hidden window. onStart then either
 * loads the offers behind a progress dialog, fills the list and reveals the window, or shows a
 * not-found message when AppCircle is unusable or has no ads. Tapping a row accepts that offer.
 * onStop dismisses any dialog still shown and always reports RESULT_OK to the caller.
 */
package com.daldavel.ad.appcircle;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavel.log.Logger;
import com.daldavel.sliceit.R;
import com.flurry.android.AppCircle;
import com.flurry.android.FlurryAgent;
import com.flurry.android.Offer;

import java.util.ArrayList;
import java.util.List;

public class AppCircleActivity extends ListActivity {
	/**
	 * Request code that AppCircleHandler passes to startActivityForResult when it opens this
	 * screen.
	 */
	public static final int id = 754930212;
	ProgressDialog progressDialog;
	/**
	 * Filled in onStart and read by the adapter and onListItemClick by position, so its order must
	 * match the itemName array given to the adapter.
	 */
	List<Offer> list = null;
	private String hookname = null;
	private int language = 0;

	/**
	 * Both arrays have seven entries indexed by language, so the language extra must be 0 to 6; a
	 * missing extra defaults to 0, the first entry.
	 */
	private String[] rewardText = { 
			"추천 어플리케이션을 설치 후 구동하시면,다음 챕터가 오픈됩니다.",
			"After installing the recommended application the next chapter will open.",
			"推薦アプリをダウンロードして起動すると、次のチャプターがオープンします。",
			"Le Chapitre suivant s'ouvrira après l'installation de l'application recommandée.",
			"After installing the recommended application the next chapter will open.",
			"Das nächste Kapitel öffnet sich, sobald die empfohlene Anwendung installiert wurde.",
			"After installing the recommended application the next chapter will open."};
	private String[] noAppText = { "어플리케이션을 찾을 수 없습니다.",
			"Cannot find application.",
			"アプリが見つかりません。",
			"Impossible de trouver l'application.",
			"Cannot find application.",
			"Anwendung nicht gefunden.",
			"Cannot find application." };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_circle_main);

		hookname = getIntent().getStringExtra("hookname");
		language = getIntent().getIntExtra("language", 0);

		// The window stays hidden until onStart has a list ready, or stays hidden entirely when
		// the not-found branch runs.
		setVisible(false);

		((TextView) findViewById(R.id.title2)).setText("Open The Next Chapter");
		((TextView) findViewById(R.id.title)).setText(rewardText[language]);

		Button exitButton = (Button) findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				AppCircleActivity.this.finish();
			}
		});
		Logger.info(this, "HookName : " + hookname + " Language : " + language);
	}

	public void onStart() {
		super.onStart();
		if (AppCircleHandler.isUsable()
				&& FlurryAgent.getAppCircle().hasAds()) {
			progressDialog = ProgressDialog.show(AppCircleActivity.this, "",
					"Loading...", true);
			progressDialog.setCancelable(true);
			// Back finishes the whole activity rather than just cancelling the dialog, and
			// returning true consumes every key, so other keys do nothing while loading.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int arg1,
						KeyEvent arg2) {
					if (arg2.getAction() == KeyEvent.ACTION_DOWN) {
						switch (arg2.getKeyCode()) {
						case KeyEvent.KEYCODE_BACK:
							runOnUiThread(new Runnable() {
								public void run() {
									AppCircleActivity.this.finish();
								}
							});
						}
					}
					return true;
				}
			});
			// Asks Flurry for every offer under the hook name; a null result becomes an empty
			// list, so the adapter gets zero rows instead of failing.
			list = FlurryAgent
					.getAppCircle().getAllOffers(hookname);
			if (list == null)
				list = new ArrayList<Offer>();
			else {
				Logger.info(this, "List Size = " + list.size());
			}
			int itemCnt = list.size();
			final String itemName[] = new String[itemCnt];
			for (int i = 0; i < itemCnt; i++) {
				itemName[i] = list.get(i).getName();
				logOffer(list.get(i));
			}
			// The list is built and the dialog dismissed in one step, so the window only becomes
			// visible once rows exist.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						progressDialog.dismiss();
						progressDialog = null;
						setListAdapter(new AppCircleAdapter(
								AppCircleActivity.this, itemName));
						setVisible(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else
			runOnUiThread(new Runnable() {
				public void run() {
					((TextView) findViewById(R.id.app_circle_main))
							.setText(noAppText[language]);
				}
			});
	}

	@Override
	public void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.title)).setBackgroundColor(Color.WHITE);
	}

	/**
	 * Offers with a null image would fail here, since the image width and height are read
	 * unconditionally.
	 */
	private void logOffer(Offer offer) {
		StringBuilder buff = new StringBuilder();
		buff.append("ID=" + offer.getId()).append(",Price=" + offer.getPrice())
				.append(",NAME=" + offer.getName())
				.append(",ImageWidth=" + offer.getImage().getWidth())
				.append(",ImageHeight=" + offer.getImage().getHeight())
				.append(",URL=" + offer.getUrl());
		Logger.info(this, buff.toString());
	}

	/**
	 * Also dismisses the non-cancelable dialog opened by onListItemClick, which otherwise has
	 * nothing to close it.
	 */
	public void onStop() {

		Logger.info(this, "==============================   ONSTOP ===========================");
		super.onStop();
		if (progressDialog != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		setResult(RESULT_OK);
	}

	public void onPause() {
		super.onPause();
		Logger.info(this, "==============================   ONPAUSE ===========================");
	}

	public void printOffer(Offer offer) {
		Logger.info(this, offer.toString());
	}

	/**
	 * Builds each row from the matching Offer in list rather than from the adapter's name array,
	 * inflating a new row on every call without reusing convertView.
	 */
	class AppCircleAdapter extends ArrayAdapter {
		private Activity activity;

		public AppCircleAdapter(Activity activity, String[] itemName) {
			super(activity, R.layout.app_circle_list, itemName);
			this.activity = activity;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.app_circle_list, null);
			rowView.setBackgroundColor(Color.WHITE);
			TextView textView = (TextView) rowView.findViewById(R.id.text);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
			TextView text_price = (TextView) rowView.findViewById(R.id.price);
			ImageView image_price = (ImageView) rowView.findViewById(R.id.priceImageView);

			Offer offer = list.get(index);

			// Decodes the offer's raw image bytes into the row icon.
			imageView.setImageBitmap(BitmapFactory.decodeByteArray(offer
					.getImage().getImageData(), 0, offer.getImage().getImageData().length));
			
			textView.setText(offer.getName());
				
			// A price of 0 selects the free drawable and the 1ch. label; any other price selects
			// paid and 2ch.
			text_price.setText( offer.getPrice() == 0 ? "1ch." : "2ch.");
			image_price.setImageResource (offer.getPrice() == 0 ? R.drawable.free : R.drawable.paid );
			textView.setSelected(true);
			return rowView;
		}
	}

	/**
	 * The dialog cannot be cancelled, so it stays up while Flurry handles the accepted offer until
	 * onStop dismisses it.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		progressDialog = ProgressDialog.show(AppCircleActivity.this, "",
				"Loading...", true);
		progressDialog.setCancelable(false);
		AppCircle appCircle = FlurryAgent.getAppCircle();
		appCircle.acceptOffer(this, list.get(position).getId());
	}
}

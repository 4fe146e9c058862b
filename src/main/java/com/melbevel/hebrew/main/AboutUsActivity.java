/*
 * Shows the about screen: a fixed heading and the about text, in which the rate-app phrase, when
 * present, becomes a tappable span that opens the Play Store through Util. The user's font size
 * setting is applied to the text, and cancel closes the screen.
 */
package com.melbevel.hebrew.main;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melbevel.hebrew.BaseActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.Util;

public class AboutUsActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about_us);
		
		initOutlets();
	}
	
	
	void initOutlets() {
		
		TextView subjectTV = mFindViewById(R.id.subjectTV);
		subjectTV.setText(R.string.aboutUs);
		
		TextView aboutUsTV = mFindViewById(R.id.aboutUsTV);
		String text = getString(R.string.aboutText);
		SpannableString spannableString = new SpannableString(text);
		
		final AboutUsActivity activity = this;
		ClickableSpan clickableSpan = new ClickableSpan() {
		      @Override
		      public void onClick(View widget) {
		          Util.openPlayStore(activity);
		      }
		      // Keeps the default link colour from super but drops the underline, so the phrase
		      // blends into the body text.
		      public void updateDrawState(TextPaint ds) {
		          super.updateDrawState(ds);
		          ds.setUnderlineText(false);
		      }
		  };
		
		String worldOfQuoteText = getString(R.string.rateApp2);
		// Finds the phrase inside the full text; if it is absent, no span is set and the text
		// shows with no link.
		int index = text.indexOf(worldOfQuoteText);
		if (index != -1)
			spannableString.setSpan(clickableSpan, index, index + worldOfQuoteText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		aboutUsTV.setText(spannableString);
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
		aboutUsTV.setMovementMethod(LinkMovementMethod.getInstance());
		
		mSettings.setFontSize(aboutUsTV);		
	}
	
	
	
	
	// ------------------ Actions
	
	public void cancelButtonClicked(View sender) {
		finish();
	}
	
	
	
}

/*
 * Shows an about screen. On creation it fills a version label from the package info and gives
 * three text views one typeface through a FontStyleService. Its two public click handlers either
 * open a mail chooser for the contact address or open a link with a view intent, and show a toast
 * when no app can handle the intent. The font service is created in onCreate and released in
 * onDestroy.
 */
package com.bratetra.theminicourt.activity.AboutUs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.theminicourt.R;
import com.bratetra.theminicourt.constants.IFontStyle;
import com.bratetra.theminicourt.services.FontStyleService;

public class AboutUsActivity extends AppCompatActivity {

	private FontStyleService fontStyleService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setAppProperties and setFontStyle, because both look up
		// views by id in it.
		setContentView(R.layout.activity_about_us);
		
		fontStyleService = new FontStyleService(this, IFontStyle.BUBBLEGUM);
		setAppProperties();
		setFontStyle();
	}

	private void setFontStyle() {
		fontStyleService.setFontStyle(R.id.about_us_more_apps_and_games_text);
		fontStyleService.setFontStyle(R.id.about_us_query_static_info);
		fontStyleService.setFontStyle(R.id.about_us_credits_static_text);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(fontStyleService != null){
			fontStyleService.destroy();
			fontStyleService = null;
		}
	}
	
	private void setAppProperties(){
		// This fallback is shown when the package lookup throws; the exception is only logged.
		String versionName = "1.0";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("setAppProperties", "NameNotFoundException");
		}
		TextView appVersion = findViewById(R.id.about_us_app_version_info);
		// The version name fills the format argument of the version string resource.
		appVersion.setText(String.format(getString(R.string.aboutus_app_versionName), versionName));
	}

	public void onClickSendMail(View mailButton){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SENDTO);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.aboutus_contact_mail_address)});
		sendIntent.setType("message/rfc822");
		sendIntent.setData(Uri.parse("mailto:" + getString(R.string.aboutus_contact_mail_address)));
		try {
			// The chooser lets the user pick a mail app; if none can be started, the toast is
			// shown instead.
			startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.aboutus_contact_send_mail_title)));
		}catch (ActivityNotFoundException e){
			Toast.makeText(this, R.string.aboutus_send_mail_error, Toast.LENGTH_SHORT).show();
		}
	}

	public void onClickMoreAppsAndGames(View view){
		Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(getResources().getString(R.string.aboutus_more_apps_and_games_link)));
		try {
			startActivity(intent);
		}catch (ActivityNotFoundException e){
			// A failure here shows the rate_us_error text.
			Toast.makeText(this, getString(R.string.rate_us_error), Toast.LENGTH_SHORT).show();
		}
	}
}

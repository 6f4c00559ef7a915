/*
 * Static helpers shared across the app: short reads and writes against SQLite tables reached
 * through DatabaseHelper, values kept in the default SharedPreferences, request-signing hashes,
 * and device, locale and UI utilities. Every database helper opens its own connection from a new
 * DatabaseHelper, runs one statement and closes it, so calls carry no state between them. Failures
 * are logged and become a neutral result, such as 0 rows affected, an empty list or null text,
 * rather than an exception to the caller. Text lookups pick a language-specific column by
 * appending the suffix from getLocaleSuffix, so they depend on the "prefs_setlocale" preference
 * that applyLocale also reads.
 */
package app.quadelix.tj.manager.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.quadelix.tj.manager.R;
import app.quadelix.tj.manager.activity.messages.MessagesActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppHelper{
	
	/**
	 * Overwrites the five money columns of the agents rows with this agentid, the table
	 * AgentsImporter creates, and leaves other columns such as status as they are. Returns the
	 * number of rows changed, which is 0 when the id is absent or the write throws.
	 */
	@SuppressWarnings("deprecation")
	public static int updateAgentBalances(int agid, double balance, double overdraft, double credit, double pending, double available, Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int affected = 0;
		
		try {
		
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put("balance", balance);
		cv.put("overdraft", overdraft);
		cv.put("credit", credit);
		cv.put("pending", pending);
		cv.put("available", available);
		
		String agids = Integer.toString(agid);
		
		affected = db.update("agents", cv, "agentid = ?", new String[] {agids});
		
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return affected;
	}
	
	/**
	 * Writes award and awardstatus for the matching agentid in the agentscom table and returns the
	 * affected row count, 0 on no match or failure.
	 */
	@SuppressWarnings("deprecation")
	public static int updateAgentAward(int agid, double award, int awst, Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int affected = 0;
		
		try {
		
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put("award", award);
		cv.put("awardstatus", awst);
		
		String agids = Integer.toString(agid);
		
		affected = db.update("agentscom", cv, "agentid = ?", new String[] {agids});
		
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return affected;
	}
	
	/**
	 * Records a payment's new state and result code in payments by payid; returns rows changed, 0
	 * when the id is unknown or the update throws.
	 */
	@SuppressWarnings("deprecation")
	public static int updatePaymentState(int payid, int state, int scode, Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int affected = 0;
		
		try {
		
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();

		ContentValues cv = new ContentValues();
		
		cv.put("pstate", state);
		cv.put("resultcode", scode);
		
		String pid = Integer.toString(payid);
		affected = db.update("payments", cv, "payid = ?", new String[] {pid});
		
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return affected;
	}
	
	/**
	 * Builds a readable device name, skipping the manufacturer when the model already starts with
	 * it. For MANUFACTURER samsung, MODEL SM-G960F and BRAND samsung the string is "samsung
	 * SM-G960F (samsung)", returned as "Samsung SM-G960F (Samsung)". The "" + prefix makes a null
	 * field read as the text "null" instead of throwing.
	 */
	public static String getDeviceModel() {
		String man = "" + Build.MANUFACTURER;
		String model = "" + Build.MODEL;
		String brand = "" + Build.BRAND;
		String manufacturer = null;
		if (model.startsWith(man)) {
			manufacturer = model + " (" + brand + ")";
		} else {
			manufacturer = man + " " + model + " (" + brand + ")";
		}
		return capitalizeWords(manufacturer);
	}
	
	/**
	 * Upper-cases the first letter after each whitespace run and leaves every other character
	 * unchanged. A non-letter keeps the flag set, so "(samsung)" after a space becomes
	 * "(Samsung)". Null or empty input is returned as is.
	 */
	private static String capitalizeWords(String str) {
		if (TextUtils.isEmpty(str)) return str;
		char[] arr = str.toCharArray();
	    boolean capitalizeNext = true;
	    String phrase = "";
	    for (char c : arr) {
	        if (capitalizeNext && Character.isLetter(c)) {
	            phrase += Character.toUpperCase(c);
	            capitalizeNext = false;
	            continue;
	        } else if (Character.isWhitespace(c)) {
	            capitalizeNext = true;
	        }
	        phrase += c;
	    }
	    return phrase;
	}

	/**
	 * Reads the localized message column for one message id, for example messageTJ when the suffix
	 * is TJ. The column name is concatenated because SQL parameters can bind only values. If
	 * several rows match, the last one wins; no row or an exception gives null.
	 */
	public static String getMessageText(int MessageID, Context cnt) {
		String s = null;
		String lc = getLocaleSuffix(cnt);
		
		try {
			
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		final String mid = Integer.toString(MessageID);
		Cursor c = db.rawQuery("SELECT message" + lc + " FROM messages " + "WHERE messageid = ?",  new String[] {mid});
		if (c.moveToFirst()) {
            do {
            	s = c.getString(0);      
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		
		return s;
	}
	
	/**
	 * Falls back to "0.0" if the package manager cannot find this app's own package.
	 */
	public static String getVersionName(Context cnt) {
		String pv = "0.0";
		try {
			pv = cnt.getPackageManager().getPackageInfo(cnt.getPackageName(), 0).versionName;
		} catch( PackageManager.NameNotFoundException e ) {
			Log.e("GET VERSIONNAME ERROR", e.toString());
		}
		return pv;
	}
	
	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context cnt) {
		int pv = 0;
		try {
			pv = cnt.getPackageManager().getPackageInfo(cnt.getPackageName(), 0).versionCode;
		} catch( PackageManager.NameNotFoundException e ) {
			Log.e("GET VERSIONCODE ERROR", e.toString());
		}
		return pv;
	}
	
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE + " (" + Build.ID + ")";
	}
	
	/**
	 * Collects the localized input prompts for a service in sortorder order. The list is never
	 * null: no rows or a failure leaves it empty.
	 */
	public static List getServiceInputParams(int serviceID, Context cnt) {
		List ipl = new ArrayList();
		String lc = getLocaleSuffix(cnt);
	
		try {
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		final String serviceIDStr = Integer.toString(serviceID);
		
		Cursor c = db.rawQuery("SELECT inputtext" + lc + " FROM service_input_params " + "WHERE srvid = ? ORDER BY sortorder",  new String[] {serviceIDStr});
		if (c.moveToFirst()) {
            do {
            	ipl.add(c.getString(0));            
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return ipl;
	}
	
	/**
	 * COUNT(*) always yields exactly one row, so the loop runs once; 0 comes back only for a
	 * service with no parameters or on failure.
	 */
	public static int countServiceInputParams(int serviceID, Context cnt) {
		int ips = 0;
	
		try {
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		final String serviceIDStr = Integer.toString(serviceID);
		
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM service_input_params WHERE srvid = ?",  new String[] {serviceIDStr});
		if (c.moveToFirst()) {
            do {
            	ips = c.getInt(0);            
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return ips;
	}
	
	/**
	 * Uses the same lookup pattern as getMessageText, against services.servicename plus the locale
	 * suffix; null when the service is unknown.
	 */
	public static String getServiceName(int serviceID, Context cnt) {
		String serviceName = null;
		String lc = getLocaleSuffix(cnt);
		
		try {
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		final String serviceIDStr = Integer.toString(serviceID);
		
		Cursor c = db.rawQuery("SELECT servicename" + lc + " FROM services " + "WHERE srvid = ?",  new String[] {serviceIDStr});
		if (c.moveToFirst()) {
            do {
            	serviceName = c.getString(0);      
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		
		return serviceName;
	}
	
	/**
	 * Hashes the UTF-8 bytes and renders the 20-byte digest as 40 lowercase hex digits. Adding
	 * 0x100 forces three hex digits before the first is dropped: byte 0x0a gives 266, "10a", then
	 * "0a", so leading zeros are kept. A null argument throws inside the try and the method
	 * returns null.
	 */
	public static String sha1(String password) {
		try {
	        MessageDigest md = MessageDigest.getInstance("SHA-1");
	        md.update(password.getBytes("UTF-8"));
	        byte[] digest = md.digest();
	        
	        StringBuilder sb = new StringBuilder();
	        for(byte b : digest) {
	            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
	        }
	        
	        return sb.toString();
		    } catch (Exception ex) {
		        ex.printStackTrace();
		    }
		    return null;
	    }
	
	/**
	 * Localized description of a payment state from payment_states; null for an unknown state.
	 */
	public static String getPaymentStateDesc(int ps, Context cnt) {
		String suffix = getLocaleSuffix(cnt);
		String desc = null;
		
		try {
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		final String pss = Integer.toString(ps);
		Cursor c = db.rawQuery("SELECT desc" + suffix + " FROM payment_states WHERE pstate = ?",  new String[] {pss});
		if (c.moveToFirst()) {
            do {
            	desc = c.getString(0);      
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return desc;
	}
	
	/**
	 * Resolves a status code to text in three tiers. Codes -1 and -100 come straight from string
	 * resources without touching the database, other codes are looked up in status_codes, and a
	 * code with no row falls back to getErrorMessage. For 301, a null result from a null column or
	 * a failed query is replaced by dlg_msg_conf_null.
	 */
	public static String getStatusMessage(int code, Context cnt) {
		String suffix = getLocaleSuffix(cnt);
		String s = null;
		int ir = 0;
		
		if (code == -1) {
			ir = R.string.err_1;
	      	s = cnt.getString(ir);
		} else if (code == -100) {
			ir = R.string.err_100;
	      	s = cnt.getString(ir);
		} else {
			try {
		
			DatabaseHelper dbh = new DatabaseHelper(cnt);
			SQLiteDatabase db = dbh.getReadableDatabase();
			
			final String code_str = Integer.toString(code);
			
			Cursor c = db.rawQuery("SELECT desc" + suffix + " FROM status_codes " + "WHERE statuscode = ? LIMIT 1",  new String[] {code_str});
			if (c.moveToFirst()) {
	            do {
	            	s = c.getString(0);
	            } while (c.moveToNext());
	        } else {
	        	Log.d("SQLITE", "0 rows found, getting message from getStatusMessageEmpty string..."); 
	        	
	        	s = getErrorMessage(code, cnt);
	        }    
			c.close();
			db.close();
			} catch (Exception e) {
				Log.e("SQLITE", e.toString());
			}
			if (code == 301 && s == null)
				s = cnt.getString(R.string.dlg_msg_conf_null);
		}
		return s;
	}
	
	/**
	 * Sets readflag to 1, which takes the message out of the countUnreadMessages total; returns
	 * rows changed.
	 */
	public static int markMessageRead(int messageID, Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int affected = 0;
		
		try {
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put("readflag", 1);
		
		final String mid = Integer.toString(messageID);
		
		affected = db.update("messages", cv, "messageid = ?", new String[] {mid});
		
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return affected;
	}
	
	/**
	 * Deletes the row itself rather than setting the deleted column that countUnreadMessages also
	 * filters on.
	 */
	public static int deleteMessage(int messageID, Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int affected = 0;
		
		try {
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();
				
		final String mid = Integer.toString(messageID);
		
		affected = db.delete("messages", "messageid = ?", new String[] {mid});
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return affected;
	}
	
	/**
	 * A null where clause removes every row in payments.
	 */
	public static int deletePayments(Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int rowsDeleted = 0;
		try {
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();
		rowsDeleted = db.delete("payments", null, null);
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return rowsDeleted;
	}
	
	/**
	 * Anchors the toast to the top centre, 200 pixels down, instead of the default bottom
	 * position; cntDuration is passed through as the Toast length.
	 */
	public static void showToast(Context c, String s, int cntDuration) {
		Toast temp = Toast.makeText(c, s, cntDuration);
		temp.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 200);
		temp.show();
	}
	
	/**
	 * The signature is built only from hashes: sha1( sha1(md5(apiKey+termId+timestamp) +
	 * md5(password)) + sha1(login) ). Concatenation order and the choice of MD5 or SHA-1 at each
	 * level are part of the result, so changing either gives a different signature for the same
	 * inputs.
	 */
	public static String makeSignature(String termId, String login, String password, String apiKey, String timestamp){
		return sha1(sha1(md5(apiKey+termId+timestamp)+md5(password)) + sha1(login));
	}
	
	/**
	 * Returns 32 lowercase hex digits. BigInteger with signum 1 treats the digest as positive, and
	 * toString(16) drops leading zeros, which is why padding follows. The bytes come from the
	 * platform default charset.
	 */
	public static String md5(String s) {
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        BigInteger bigInt = new BigInteger(1,messageDigest);
	        String hashtext = bigInt.toString(16);
	        // Zero pad to the full 32 chars.
	        while(hashtext.length() < 32 ){
	          hashtext = "0"+hashtext;
	        }
	        return hashtext;
	    } catch (NoSuchAlgorithmException e) {
	    	Log.e("MD5", e.getLocalizedMessage());
	    }
	    return null;
	}
	
	/**
	 * Stored as a string under "currentagent"; apply writes to disk asynchronously, but a read
	 * straight after sees the new value from memory.
	 */
	public static void saveCurrentAgent(String agid, Context cnt) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cnt);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("currentagent", agid);
		editor.apply();
	}
	
	/**
	 * The balance is kept as its Double.toString text under "balance", so readers must parse it
	 * back; importAgents calls this with the "payable" value.
	 */
	public static void saveBalance(double balance, Context cnt) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cnt);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("balance", Double.toString(balance));
		editor.apply();
	}
	
	/**
	 * The maximum balance is stored as text but the three limits as ints. "noconn" and "notxn" are
	 * shared with saveConnectionLimits, so whichever runs last decides them.
	 */
	public static void saveLimits(double mbalance, int searchlimit, int noconnlimit, int notxnlimit, Context cnt) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cnt);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mbalancemax", Double.toString(mbalance));
		editor.putInt("rptsearchrows", searchlimit);
		editor.putInt("noconn", noconnlimit);
		editor.putInt("notxn", notxnlimit);
		editor.apply();
	}
	
	/**
	 * Updates the same noconn and notxn keys as saveLimits and adds notxnsuspect.
	 */
	public static void saveConnectionLimits(int noconnlimit, int notxnlimit, int notxnsuspect, Context cnt) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cnt);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("noconn", noconnlimit);
		editor.putInt("notxn", notxnlimit);
		editor.putInt("notxnsuspect", notxnsuspect);
		editor.apply();
	}
	
	public static void saveVersionCode(Context cnt, int versionCode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cnt);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("vercode", versionCode);
		editor.apply();
	}
	
	/**
	 * With "prefs_setlocale" at "auto" nothing changes and the system locale stays. Otherwise the
	 * chosen language becomes the JVM default and is pushed into both the activity's base
	 * resources and the application resources, so strings loaded through either context use it.
	 */
	public static void applyLocale(Activity act) {
		Locale myLocale = act.getApplicationContext().getResources().getConfiguration().locale;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
		String loc = sp.getString("prefs_setlocale", "auto");
		if (!loc.equals("auto")) {
			myLocale = new Locale(loc);
			Locale.setDefault(myLocale);
			Configuration config = new Configuration();
			config.locale = myLocale;
			act.getBaseContext().getResources().updateConfiguration(config, act.getBaseContext().getResources().getDisplayMetrics());
			act.getApplicationContext().getResources().updateConfiguration(config, act.getBaseContext().getResources().getDisplayMetrics());
		}
	}
	
	/**
	 * Builds a notification that opens MessagesActivity when tapped. The fixed request code 0 with
	 * FLAG_CANCEL_CURRENT means each new notification replaces the pending intent of earlier ones.
	 * messageID is the notification id, so a repeated id updates the earlier notification. Sound,
	 * vibration and lights follow the three notifications_new_message preferences, all off by
	 * default.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	public static void showMessageNotification(Context cnt, int messageID, String message) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cnt);
		final NotificationManager notificationManager = (NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(cnt);
		builder.setContentIntent(PendingIntent.getActivity(cnt, 0, new Intent(cnt, MessagesActivity.class), PendingIntent.FLAG_CANCEL_CURRENT))
        .setSmallIcon(R.drawable.ic_p)
        .setTicker(message)
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setContentTitle(message)
        .setContentText("Нажмите чтобы прочитать");
		Notification n = builder.build();
        boolean defaultSound = sp.getBoolean("notifications_new_message", false);
        boolean allowVibrate = sp.getBoolean("notifications_new_message_vibrate", false);
        boolean allowLights = sp.getBoolean("notifications_new_message_lights", false);
        String ringtone = sp.getString("notifications_new_message_ringtone", "DEFAULT_SOUND");
        
        if (allowLights) {
        	n.defaults = Notification.DEFAULT_LIGHTS;
        	n.defaults = 0;
        	n.ledARGB=Color.RED;
        	n.flags=Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        	n.ledOnMS=2000;
        	n.ledOffMS=1000;
        }
        if (allowVibrate) {
        	n.defaults = Notification.DEFAULT_VIBRATE;
        }
        	Log.i("DEFAULT NOTIFY", Boolean.toString(defaultSound));
        	Log.i("ALLOW VIBRATE", Boolean.toString(allowVibrate));
        	Log.i("ALLOW LIGHTD", Boolean.toString(allowLights));
	        if (defaultSound) {
        		n.sound = Uri.parse(ringtone);
	        	notificationManager.notify(messageID, n);
   	 	}
	}
	
	/**
	 * The message is parsed as HTML, so markup in errorMsg is rendered. The OK button uses
	 * NoOpClickListener, and the dialog closes itself on click.
	 */
	public static void showErrorDialog(Context cnt, String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
		builder.setMessage(Html.fromHtml(errorMsg))
		.setCancelable(true)
		.setPositiveButton("OK",  new NoOpClickListener());
		AlertDialog alert = builder.create();
		alert.show();    		
	}
	
	/**
	 * Works like the database step of getStatusMessage but with no resource fallback: an unknown
	 * code gives null.
	 */
	public static String getStatusDesc(int statusCode, Context cnt) {
		String suffix = getLocaleSuffix(cnt);
		String desc = null;
		
		try {
		
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		final String scs = Integer.toString(statusCode);
		Cursor c = db.rawQuery("SELECT desc" + suffix + " FROM status_codes" + " WHERE statuscode = ?",  new String[] {scs});
		if (c.moveToFirst()) {
            do {
            	desc = c.getString(0);      
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return desc;
	}
		
	/**
	 * Maps the "prefs_setlocale" preference to the column suffix used by the text lookups.
	 * Russian, or an empty value, gives "" and so the base columns. "auto" takes the first two
	 * letters of the system language, upper-cased, with RU removed and TG turned into TJ, so
	 * English gives "EN" and Tajik "TJ". Any other setting is upper-cased, with "tg" likewise
	 * becoming "TJ".
	 */
	public static String getLocaleSuffix(Context cnt) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cnt);
		String s = sp.getString("prefs_setlocale", "auto");
		if (s.equals("ru") || TextUtils.isEmpty(s)) {
			s = "";
		} else if (s.equals("auto")) {
			String au = cnt.getResources().getConfiguration().locale.getLanguage().toString().substring(0, 2).toUpperCase().replace("RU", "").replace("TG", "TJ");
			return au;
		} else {
			if (s.toLowerCase().equals("tg"))
				s = "TJ";
			else if (s.toLowerCase().equals("ru"))
				s = "";
			return s.toUpperCase();
		}
		return s;
	}
	
	/**
	 * Today's date in a fixed GMT+5 zone, not the device zone: "US" gives yyyy-MM-dd and any other
	 * value gives dd.MM.yyyy; a null format throws.
	 */
	public static String getTodayDate(String format) {
		SimpleDateFormat sdf;
		if (format.equals("US")) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
		}
		else {
			sdf = new SimpleDateFormat("dd.MM.yyyy");
		}
	    sdf.setTimeZone(TimeZone.getTimeZone("GMT+5"));
	    return sdf.format(new Date());
	}
	
	/**
	 * Returns fourteen digits, year first down to seconds, in the same GMT+5 zone as getTodayDate,
	 * so the value does not move with the device zone.
	 */
	public static String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	    sdf.setTimeZone(TimeZone.getTimeZone("GMT+5"));
	    return sdf.format(new Date());
	}
	
	/**
	 * Returns the stored "apikey" preference, or the built-in default string when none is saved.
	 */
	public static String getApiKey(Context cnt) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cnt);
		String apikey = sp.getString("apikey", "API_KEY_PLACEHOLDER");
		return apikey;
	}
	
	/**
	 * Gives fixed resource text for a few known codes and err_temp for every other code;
	 * getStatusMessage uses it when status_codes has no row.
	 */
	public static String getErrorMessage(int statusCode, Context cnt) {
		String message;
		if (statusCode == 3) {
			message = cnt.getString(R.string.err_3);
		} else if (statusCode == 4) {
			message = cnt.getString(R.string.err_4);
		} else if (statusCode == 8) {
			message = cnt.getString(R.string.err_8);
		} else if (statusCode == 1003) {
			message = cnt.getString(R.string.err_1003);
		} else if (statusCode == 301) {
			message = cnt.getString(R.string.dlg_msg_conf_null);
		} else {
			message = cnt.getString(R.string.err_temp);
		}
		return message;
	}
	
	/**
	 * Same update as updatePaymentState, but against the payments_search table.
	 */
	public static int updatePaymentStateSearch(int payid, int state, int scode, Context cnt) {
		DatabaseHelper dbh;
		SQLiteDatabase db;
		int affected = 0;
		
		try {
		dbh = new DatabaseHelper(cnt);
		db = dbh.getWritableDatabase();

		ContentValues cv = new ContentValues();
		
		cv.put("pstate", state);
		cv.put("resultcode", scode);
		
		String pid = Integer.toString(payid);
		affected = db.update("payments_search", cv, "payid = ?", new String[] {pid});
		
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		return affected;
	}
	
	/**
	 * Counts messages with readflag 0 and deleted 0; COUNT(*) returns one row, so 0 means none
	 * unread or a failed query.
	 */
	public static int countUnreadMessages(Context cnt) {
		
		int msgCount = 0;
	
		try {
		
		DatabaseHelper dbh = new DatabaseHelper(cnt);
		SQLiteDatabase db = dbh.getReadableDatabase();
		
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM messages WHERE readflag = 0 AND deleted = 0", null);
		if (c.moveToFirst()) {
            do {
            	msgCount = c.getInt(0);       
            } while (c.moveToNext());
        } else {
        	Log.d("SQLITE", "0 rows found");
        }    
		c.close();
		db.close();
		} catch (Exception e) {
			Log.e("SQLITE", e.toString());
		}
		
		return msgCount;
	}
}

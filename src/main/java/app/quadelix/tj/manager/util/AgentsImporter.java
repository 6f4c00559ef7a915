/*
 * Rebuilds the local agents table from a JSON payload and stores the account figures sent with it.
 * importAgents parses the text, recreates the table, inserts one row per "agents" element and
 * commits. It then saves "payable" through AppHelper.saveBalance and shows "msgcount" as a
 * launcher badge, and returns false if any step throws.
 */
package app.quadelix.tj.manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentsImporter {
	
	@SuppressWarnings({ "deprecation" })
	public static boolean importAgents(String agentsData, Context cnt) {
			
			boolean result = true;
			SQLiteDatabase db = null;
			try {
				DatabaseHelper dbh = new DatabaseHelper(cnt);
				JSONObject jsonRoot = new JSONObject(agentsData);
				JSONArray agentsList = jsonRoot.getJSONArray("agents");
				// One ContentValues is reused for every row and cleared after each insert. Every
				// key is read with a getter that throws when the key is missing, so one element
				// lacking a field aborts the import and the transaction rolls back.
				ContentValues cv = new ContentValues();
				db = dbh.getWritableDatabase();
				// The table is replaced in one transaction, so a failed import keeps the old rows.
				db.beginTransaction();

				Log.d("SQLITE", "--- Dropping tables ---");
				db.execSQL("DROP TABLE IF EXISTS agents");
				
				Log.d("SQLITE", "--- Creating tables ---");
				String create_agents_table = "create table agents ("
						+ "_id integer primary key autoincrement," 
						+ "agentid integer," 
						+ "agentname text," 
						+ "address text,"
						+ "cityname text,"
						+ "citynameTJ text,"
						+ "citynameEN text,"
						+ "balance numeric,"
						+ "overdraft numeric,"
						+ "pending numeric,"
						+ "credit numeric,"
						+ "available numeric,"
						+ "la integer,"
						+ "status integer"
						+ ");";
				db.execSQL(create_agents_table);
				
				Log.d("SQLITE", "--- Inserting data ---");
				
				int rowCount = 0;
				for (int i = 0; i < agentsList.length(); i++) {
					JSONObject agent = agentsList.getJSONObject(i);
					
					cv.put("agentid", agent.getInt("agentid"));
					cv.put("agentname", agent.getString("agentname"));
					cv.put("address", agent.getString("address"));
					cv.put("cityname", agent.getString("cityname"));
					cv.put("citynameTJ", agent.getString("citynameTJ"));
					cv.put("citynameEN", agent.getString("citynameEN"));
					cv.put("balance", agent.getDouble("balance"));
					cv.put("overdraft", agent.getDouble("overdraft"));
					cv.put("pending", agent.getDouble("pending"));
					cv.put("credit", agent.getDouble("credit"));
					cv.put("available", agent.getDouble("available"));
					cv.put("la", agent.getInt("la"));
					cv.put("status", agent.getInt("status"));
					
					// insert reports a failed row by returning -1 rather than throwing, so
					// rowCount counts attempts, not confirmed rows.
					db.insert("agents", null, cv);
					cv.clear();
					rowCount++;
				}
				
				Log.d("SQLITE", "New rows inserted (agents): " + rowCount);

				db.setTransactionSuccessful();
				db.endTransaction();
				db.close();
				
				// These keys are read after the commit, so a payload without "payable" or
				// "msgcount" still replaces the agents table but makes the method return false.
				double balance = jsonRoot.getDouble("payable");
				int msgcount = jsonRoot.getInt("msgcount");
				AppHelper.saveBalance(jsonRoot.getDouble("payable"), cnt);
				if (msgcount > 0)
					me.leolin.shortcutbadger.ShortcutBadger.applyCount(cnt, msgcount);
				
				Log.d("BALANCE", Double.toString(balance));
			} catch (Exception e) {
				// Ending a transaction that was never marked successful rolls it back; the isOpen
				// check skips this when the failure came after the database was already closed.
				if (db != null && db.isOpen()) {
					if (db.inTransaction()) db.endTransaction();
					db.close();
				}
				Log.e("SQLITE", e.toString());
				result = false;
			}
			return result;
}
}

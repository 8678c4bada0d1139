/*
 * Keeps process-wide session state in static fields and builds a user parameter map from the
 * default SharedPreferences. getParametreUser copies the server settings, four activation codes
 * and two chantier keys into one shared map as strings. isParamValid and isAuthentificate then
 * judge that map: the first requires an IP and all four codes, the second a non-zero chantier key.
 * The other members are static flags with getters and setters, a URL prefix builder, and
 * saveSessionToFile, which writes or reads a session file in the app's external files directory.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class SessionUserUtils {
	/**
	 * One map shared by all callers; each getParametreUser call overwrites its entries in place
	 * and returns this same object, so a map held from an earlier call changes too.
	 */
	private static HashMap<String, String> parametreUser = new HashMap<>();
	private static boolean isConnected= false;
	private static boolean userSessionDeconnect=false;
	private static boolean missingUrlOrPort=false;
	private static String infosMiseAJour;
	private static boolean isMissingParameter=false;
	private static String logContent = "";
	private static int currentIdEditTextNFC = 0;

	public static HashMap<String, String> getParametreUser(Context context ) {
		if( parametreUser == null ) {
			parametreUser = new HashMap<String, String>();
		}
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Missing preferences fall back to "" or 0, so every value put into the map is non-null.
		String prefUrlServeurEcorec = sharedpreferences.getString("prefUrlServeurEcorec", "");
		String prefIPEcorec = sharedpreferences.getString("prefIpEcorec", "");
		String prefPortIPEcorec = sharedpreferences.getString("prefPortIpEcorec", "");
		boolean isHttps = sharedpreferences.getBoolean("isHttps", false);

		String codeActivation1 = sharedpreferences.getString("codeActivation1", "");
		String codeActivation2 = sharedpreferences.getString("codeActivation2", "");
		String codeActivation3 = sharedpreferences.getString("codeActivation3", "");
		String codeActivation4 = sharedpreferences.getString("codeActivation4", "");

		int clefChantierShared = sharedpreferences.getInt("clefChantier", 0);
		int ancienClefChantier = sharedpreferences.getInt("ancienClefChantier",0);

		parametreUser.put("prefUrlServeurEcorec", prefUrlServeurEcorec);
		parametreUser.put("prefIpEcorec", prefIPEcorec);
		parametreUser.put("prefPortIpEcorec", prefPortIPEcorec);
		// Booleans and ints are stored in string form, for example "true" or "0"; isAuthentificate
		// parses clefChantier back with Integer.valueOf.
		parametreUser.put("isHttps", String.valueOf(isHttps));
		parametreUser.put("codeActivation1", codeActivation1);
		parametreUser.put("codeActivation2", codeActivation2);
		parametreUser.put("codeActivation3", codeActivation3);
		parametreUser.put("codeActivation4", codeActivation4);
		parametreUser.put("clefChantier",String.valueOf(clefChantierShared));
		// The value is written under the key "ancienClefhantier", so lookups must use that exact
		// spelling.
		parametreUser.put("ancienClefhantier", String.valueOf(ancienClefChantier));

		return  parametreUser;
	}

	public static boolean isConnected() {
		return isConnected;
	}

	public static void setIsConnected(boolean isConnected) {
		SessionUserUtils.isConnected = isConnected;
	}

	public static boolean isUserSessionDeconnect() {
		return userSessionDeconnect;
	}

	public static void setUserSessionDeconnect(boolean userSessionDeconnect) {
		SessionUserUtils.userSessionDeconnect = userSessionDeconnect;
	}

	public static boolean isMissingUrlOrPort() {
		return missingUrlOrPort;
	}

	public static void setMissingUrlOrPort(boolean missingUrlOrPort) {
		SessionUserUtils.missingUrlOrPort = missingUrlOrPort;
	}

	public static boolean isMissingParameter() {
		return isMissingParameter;
	}

	public static void setIsMissingParameter(boolean isMissingParameter) {
		SessionUserUtils.isMissingParameter = isMissingParameter;
	}

	/*
	 * Creation de la partie de l'url en rapport avec l'ip et le port
	 * @param isHttps
	 * @param prefIPEcorecParameter
	 */
	public static String createURLWithPortAndIP(boolean isHttps, String prefIPEcorecParameter) {
		String prefTxtUrl = isHttps ? Parameters.TXT_PREFIX_URL_SECURISE : Parameters.TXT_PREFIX_URL;
		return prefTxtUrl + prefIPEcorecParameter + "/";
	}

	public static String getInfosMiseAJour() {
		return infosMiseAJour;
	}

	public static void setInfosMiseAJour(String infosMiseAJour) {
		SessionUserUtils.infosMiseAJour = infosMiseAJour;
	}

	public static boolean isParamValid(HashMap<String, String> parametreUser) {
		// These defaults stay "" when the map is empty, so an empty map fails validation.
		String prefIPEcorec = "";
		String prefPortIPEcorec = "";
		String codeActivation1 = "";
		String codeActivation2 = "";
		String codeActivation3 = "";
		String codeActivation4 = "";

		// Recupération des paramètres contenu dans Preference
		if (!parametreUser.isEmpty()) {
			prefIPEcorec = parametreUser.get("prefIpEcorec");
			prefPortIPEcorec = parametreUser.get("prefPortIpEcorec");
			codeActivation1 = parametreUser.get("codeActivation1");
			codeActivation2 = parametreUser.get("codeActivation2");
			codeActivation3 = parametreUser.get("codeActivation3");
			codeActivation4 = parametreUser.get("codeActivation4");
		}

		// Les codes d'activation renseignés sont masqués dans les logs
		Log.e(Parameters.TAG_ECOACCESSCCT2C, "prefIPEcorec = "+prefIPEcorec);
		Log.e(Parameters.TAG_ECOACCESSCCT2C, "prefPortIPEcorec = "+prefPortIPEcorec);
		// A non-empty code is logged as "****", while an empty or null one is printed as it is,
		// which shows which code is missing.
		Log.e(Parameters.TAG_ECOACCESSCCT2C, "codeActivation1 = "+(codeActivation1 != null && !codeActivation1.equals("") ? "****" : codeActivation1));
		Log.e(Parameters.TAG_ECOACCESSCCT2C, "codeActivation2 = "+(codeActivation2 != null && !codeActivation2.equals("") ? "****" : codeActivation2));
		Log.e(Parameters.TAG_ECOACCESSCCT2C, "codeActivation3 = "+(codeActivation3 != null && !codeActivation3.equals("") ? "****" : codeActivation3));
		Log.e(Parameters.TAG_ECOACCESSCCT2C, "codeActivation4 = "+(codeActivation4 != null && !codeActivation4.equals("") ? "****" : codeActivation4));

		// The port is read and logged but not required; only the IP and the four activation codes
		// must be non-empty.
		if( prefIPEcorec.equals("") ||
				codeActivation1.equals("") || codeActivation2.equals("") ||
				codeActivation3.equals("") || codeActivation4.equals("") )
		{
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Vérification de clef chantier paramétrée ou authentifiée
	 */
	public static boolean isAuthentificate(HashMap<String, String> parametreUser) {
		int clefChantier = 0;

		// An empty map counts as not authenticated. Otherwise the value must be a decimal integer
		// string, as getParametreUser writes it, or Integer.valueOf throws NumberFormatException.
		if (!parametreUser.isEmpty()) {
			clefChantier = Integer.valueOf(parametreUser.get("clefChantier"));
		}

		// Example: "0" gives false, while "57" gives true; a negative key such as "-3" also counts
		// as authenticated.
		if( clefChantier==0 ){
			return false;
		}else{
			return true;
		}
	}

	public static String getLogContent(){
		return logContent;
	}

	public static void setLogContent(String logContentG){
		logContent = logContentG;
	}

	/**
	 * Enregistre le contenu de la session dans un fichier du stockage externe de l'application,
	 * ou relit ce fichier si saveNew vaut false
	 *
	 * @param activity
	 * @param sContent
	 * @param myFilenameReference
	 * @param saveNew
	 * @return le contenu lu, sinon une chaîne vide
	 */
	public static String saveSessionToFile(Activity activity,
										   String sContent,String myFilenameReference, boolean saveNew) throws PackageManager.NameNotFoundException {

		// Récupération du docuement externe.
		File dir = activity.getExternalFilesDir(null);
		File file;
		FileOutputStream outputStream;
		String dirPath;

		// getExternalFilesDir returns null when shared storage is unavailable, and then nothing is
		// read or written.
		if (dir == null){
			return "";
		} else {
			dirPath = dir.getAbsolutePath();
		}

		String filename = dirPath + "/" + myFilenameReference;

		// In write mode an existing file is truncated rather than appended to, since
		// FileOutputStream opens without append; any I/O error is ignored and the method returns
		// "".
		if( saveNew ) {
			try {
				file = new File(filename);
				file.createNewFile();

				outputStream = new FileOutputStream(file);
				// Encodes with the platform default charset, the same one the reader below decodes
				// with.
				OutputStreamWriter out = new OutputStreamWriter(outputStream);
				out.append(sContent);
				out.close();
				outputStream.close();
			} catch (Exception e) {
			}
		}else{
			try{
				File myFile = new File(filename);
				try (FileInputStream fIn = new FileInputStream(myFile)) {
					BufferedReader myReader = new BufferedReader(
							new InputStreamReader(fIn));
					String aDataRow = "";
					String aBuffer = "";
					// readLine strips line breaks and the rows are joined directly, so content
					// saved as "a\nb" reads back as "ab".
					while ((aDataRow = myReader.readLine()) != null) {
						aBuffer += aDataRow;
					}
					myReader.close();
					return aBuffer;
				} catch (Exception e) {
					// A missing or unreadable file gives "", just like an empty one.
					return "";
				}

			} catch (Exception e) {
				return "";
			}
		}

		// Reached only after a write, so saving always returns "".
		return "";
	}

	public static int getCurrentIdEditTextNFC(){
		return currentIdEditTextNFC;
	}

	public static void setCurrentIdEditTextNFC(int currentIdEditTextNFCG){
		currentIdEditTextNFC = currentIdEditTextNFCG;
	}


}

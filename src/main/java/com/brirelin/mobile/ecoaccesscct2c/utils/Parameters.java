/*
 * Holds app-wide constants: the log tag, URL scheme prefixes, server paths, chantier field names,
 * database and log file names, FTP access settings and a text colour. Most fields are public
 * static but not final, so any code can reassign them while the app runs.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

public class Parameters {
	public static String TAG_ECOACCESSCCT2C = "EcoACCESSCCT2C";
	/**
	 * SessionUserUtils.createURLWithPortAndIP picks between this prefix and the secure one below
	 * according to its isHttps flag.
	 */
	public static String TXT_PREFIX_URL = "http://";
	public static String TXT_PREFIX_URL_SECURISE = "https://";

	public static String URL_SERVEUR = "https://www.hosting.example/CCT2C";

	// nom de la base de données
	public static String DB_NAME = "ecoaccesscct2c-db";

	// Url base
	public static String BASE_URL = "EcoMobile/rest/ecomobile/ecoaccessmobile/";
	/**
	 * Built once at class initialisation, so reassigning BASE_URL later does not change URL_AUTH,
	 * URL_GET_CHANTIER or URL_SAVE_NUM_BADGE_DECHETERIE.
	 */
	public static String URL_AUTH = BASE_URL + "auth/chantier/";
	public static String URL_GET_CHANTIER = BASE_URL + "get/chantier/";
	public static String URL_SAVE_NUM_BADGE_DECHETERIE = BASE_URL + "save/numbadge/";

	/*
	 * SERVEUR - Elements Chantier
	 */
	public static final String TAG_CHANTIER_CLEF = "clefChantier";
	public static final String TAG_CHANTIER_NUM = "numChantier";
	public static final String TAG_CHANTIER_NUM2 = "numChantier2";
	public static final String TAG_CHANTIER_ADRESSE1 = "adresse1";
	public static final String TAG_CHANTIER_ADRESSE2 = "adresse2";
	public static final String TAG_CHANTIER_ADRESSE3 = "adresse3";
	public static final String TAG_CHANTIER_CP = "CP";
	public static final String TAG_CHANTIER_VILLE = "ville";
	public static final String TAG_CHANTIER_NOM_DETENTEUR = "nomDetenteur";
	public static final String TAG_CHANTIER_PRENOM_DETENTEUR = "prenomDetenteur";
	public static final String TAG_CHANTIER_NUM_BADGE_DECHETERIE = "numBadgeDecheterie";

	/*
	 * Accès FTP
	 */
	public static String ftp_host = "203.0.113.10";
	public static String ftp_login = "<ftp_login>";
	public static String ftp_pwd = "<ftp_password>";

	/*
	 * LOG SESSION
	 */
	public static String log_filename = "LogCat";
	public static String log_filename_separateur = "-";
	public static String LOG_FILENAME = "session.ecoaccesscct2c.log";

	/*
	 * COULEUR
	 */
	public static  String text_color_global = "#7F7F80";

}

/*
 * Plain data holder for one site row: a nullable Long id, an int key clefChantier, ten text fields
 * and a flag, each with a getter and setter and no checks or conversions, so any value, null
 * strings included, is stored exactly as given.
 */
package com.brirelin.mobile.ecoaccesscct2c.dao;

/**
 * Entity mapped to table "ECOACESS_CHANTIER": the site stored on this phone.
*/
public class ChantierMobile {

    /**
     * Boxed so a row that has not yet been given an id can hold null.
     */
    private Long id;
    /**
     * Key the tests look up with Utils.getChantierByClef; launcherLogsHostOfflineForWrongCode
     * treats a key that is not positive as no site stored.
     */
    private int clefChantier;
    private String numChantier;
    private String numChantier2;
    private String adresse1;
    private String adresse2;
    private String adresse3;
    private String cp;
    private String ville;
    /**
     * After a first successful run, SiteSyncTest expects the device ANDROID_ID here.
     */
    private String numBadgeDecheterie;
    private String nomDetenteur;
    private String prenomDetenteur;
    /**
     * SiteSyncTest expects true once the server holds the badge number, whether the app sent it or
     * the server already had it.
     */
    private boolean isTransfertServeur;

    /**
     * Leaves clefChantier at 0, the flag false and every other field null.
     */
    public ChantierMobile() {
    }

    /**
     * Arguments follow field order; ten of them are Strings, so swapping two still compiles and
     * stores the values in the wrong fields.
     */
    public ChantierMobile(Long id, int clefChantier, String numChantier, String numChantier2, String adresse1, String adresse2, String adresse3, String cp, String ville, String numBadgeDecheterie, String nomDetenteur, String prenomDetenteur, boolean isTransfertServeur) {
        this.id = id;
        this.clefChantier = clefChantier;
        this.numChantier = numChantier;
        this.numChantier2 = numChantier2;
        this.adresse1 = adresse1;
        this.adresse2 = adresse2;
        this.adresse3 = adresse3;
        this.cp = cp;
        this.ville = ville;
        this.numBadgeDecheterie = numBadgeDecheterie;
        this.nomDetenteur = nomDetenteur;
        this.prenomDetenteur = prenomDetenteur;
        this.isTransfertServeur = isTransfertServeur;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClefChantier() {
        return clefChantier;
    }

    public void setClefChantier(int clefChantier) {
        this.clefChantier = clefChantier;
    }

    public String getNumChantier() {
        return numChantier;
    }

    public void setNumChantier(String numChantier) {
        this.numChantier = numChantier;
    }

    public String getNumChantier2() {
        return numChantier2;
    }

    public void setNumChantier2(String numChantier2) {
        this.numChantier2 = numChantier2;
    }

    public String getAdresse1() {
        return adresse1;
    }

    public void setAdresse1(String adresse1) {
        this.adresse1 = adresse1;
    }

    public String getAdresse2() {
        return adresse2;
    }

    public void setAdresse2(String adresse2) {
        this.adresse2 = adresse2;
    }

    public String getAdresse3() {
        return adresse3;
    }

    public void setAdresse3(String adresse3) {
        this.adresse3 = adresse3;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getNumBadgeDecheterie() {
        return numBadgeDecheterie;
    }

    public void setNumBadgeDecheterie(String numBadgeDecheterie) {
        this.numBadgeDecheterie = numBadgeDecheterie;
    }

    public String getNomDetenteur() {
        return nomDetenteur;
    }

    public void setNomDetenteur(String nomDetenteur) {
        this.nomDetenteur = nomDetenteur;
    }

    public String getPrenomDetenteur() {
        return prenomDetenteur;
    }

    public void setPrenomDetenteur(String prenomDetenteur) {
        this.prenomDetenteur = prenomDetenteur;
    }

    public boolean getIsTransfertServeur() {
        return isTransfertServeur;
    }

    public void setIsTransfertServeur(boolean isTransfertServeur) {
        this.isTransfertServeur = isTransfertServeur;
    }
}

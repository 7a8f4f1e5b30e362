/*
 * Describes one sign bank file by name and absolute path, plus optional metadata strings that
 * callers may set after construction. Priority starts at a sentinel and counts as valid only once
 * it is set to something else. Both the priority and the non-editable flag can be changed only
 * from the package and subclasses, so outside code can read editability but cannot change it.
 * clone copies every field into a new instance, which lets holders hand out copies without
 * exposing their own objects.
 */
package edu.bu.signstream.common.util.signbank;

public class SignBankResource {

    /**
     * Sentinel meaning no priority has been given; any other int, including other negatives,
     * counts as valid.
     */
    private final int INVALID_PRIORITY = -999;
    private int priority = INVALID_PRIORITY;
    private String signBankFileName = null;
    private String signBankAbsolutePath = null;
    protected boolean nonEditableResource = false;

    private String signBankAuthor = null;
    private String dateCreated = null;
    private String dateModified = null;
    private String redirect = null;


    // -----------------------------
    private String schemaVersion = null;
    private String dataVersion = null;
    // -----------------------------
    /**
     * Whenever you construct a SignBankResource just pass its fileName and absolutePath.. everything else is optional and can be added
     * on later
     */
    public SignBankResource(String signBankFileName, String signBankAbsolutePath) {
        // Repeats the field initializer, so each new resource begins without a priority.
        this.priority = INVALID_PRIORITY;

        this.signBankFileName = signBankFileName;
        this.signBankAbsolutePath = signBankAbsolutePath;
    }
  

    public String getSignBankFileName() {
        return this.signBankFileName;
    }


    public String getSignBankAbsolutePath() {
        return this.signBankAbsolutePath;
    }


    public boolean isNonEditableResource() {
        return this.nonEditableResource;
    }


    protected void setPriority(int priority) {
        this.priority = priority;
    }


    protected int getPriority() {
        return this.priority;
    }


    /**
     * Calling setPriority(-999) makes a resource invalid again, since the check compares only
     * against the sentinel.
     */
    protected boolean isValidPriority() {
        return (this.priority != INVALID_PRIORITY);
    }


    public String getSignBankAuthor() {
        return signBankAuthor;
    }


    public void setSignBankAuthor(String signBankAuthor) {
        this.signBankAuthor = signBankAuthor;
    }


    public String getDateCreated() {
        return dateCreated;
    }


    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }


    public String getDateModified() {
        return dateModified;
    }


    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }


    public String getRedirect() {
        return redirect;
    }


    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }


    public String getSchemaVersion() {
        return this.schemaVersion;
    }


    public String getDataVersion() {
        return this.dataVersion;
    }


    /**
     * Stores into schemaVersion, the field read by getSchemaVersion.
     */
    public void setCurrentSchemaVersion(String resourceVersion) {
        this.schemaVersion = resourceVersion;
    }


    public void setCurrentDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }


    @Override
    public SignBankResource clone() {
        // Built through the constructor, then the priority and the other fields are copied
        // directly; the String fields are shared, which is harmless because Strings are immutable.
        SignBankResource clone = new SignBankResource(this.signBankFileName, this.signBankAbsolutePath);
        clone.priority = this.priority;
        clone.nonEditableResource = this.nonEditableResource;

        clone.signBankAuthor = this.signBankAuthor;
        clone.dateCreated = this.dateCreated;
        clone.dateModified = this.dateModified;
        clone.redirect = this.redirect;
        clone.schemaVersion = this.schemaVersion;
        clone.dataVersion = this.dataVersion;

        return clone;
    }


    @Override
    public String toString() {
        String ret = "SignBankResource[";
        ret += "SignBankFileName=" + this.signBankFileName;
        ret += ", Priority=" + this.priority;
        ret += ", SignBankAbsolutePath=" + this.signBankAbsolutePath;
        // Shows editability as the negation of nonEditableResource, so a resource with default
        // settings prints true.
        ret += ", Editabable=" + !this.nonEditableResource;
        ret += "]";

        return ret;
    }

}

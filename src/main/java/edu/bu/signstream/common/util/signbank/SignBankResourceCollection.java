package edu.bu.signstream.common.util.signbank;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Holds sign bank files in priority order. Whether the bank can be searched or added to follows
 * from which default files are present.
 */
public class SignBankResourceCollection {

    /**
     * Any resouce that has this String in it, should not be added to the signBank - it should be treated as read only
     */
    public static final String NON_EDITABLE_FILENAME_STRING = "global";
    private boolean CAN_SEARCH_SIGN_BANK = false;
    private boolean CAN_ADD_TO_SIGN_BANK = false;
    private ResourceComparator resourceComparator = new ResourceComparator();

    /**
     * The .xml files here are loaded in order of priority
     */
    private ArrayList<SignBankResource> resourcesPriorityList = new ArrayList<SignBankResource>();


    /**
     * Returns clones, so callers cannot change the priority or editability of the stored entries.
     */
    public ArrayList<SignBankResource> getResourcesList() {
        ArrayList<SignBankResource> resourcesList = new ArrayList<SignBankResource>();

        for (SignBankResource resource : this.resourcesPriorityList) {
            SignBankResource clonedResource = resource.clone();

            resourcesList.add(clonedResource);
        }

        return resourcesList;
    }


    /**
     * Will correct the priority values, in case they are not already in ordinal order. This list will have 'defensive copies' of its
     * members, which each have their priority set to their position in the list.
     * <p>
     * Will check for the existence of non-editable files as well, any signbankresource containing 'global' if found.. member
     * variable nonEditableResource will be set to true for it
     */
    public void setResourcesList(ArrayList<SignBankResource> resourcesList) {
        // A null or empty list disables both searching and adding and drops any previous entries.
        if ((resourcesList == null) || (resourcesList.isEmpty())) {
            this.CAN_SEARCH_SIGN_BANK = false;
            this.CAN_ADD_TO_SIGN_BANK = false;

            this.resourcesPriorityList.clear();
            return; // we are done
        }

        boolean foundDefaultLocalFile = false;
        boolean foundDefaultGlobalFile = false;

        this.resourcesPriorityList.clear(); // clear the existing list
        SignBankResource resource = null;
        SignBankResource clonedResource = null;

        // Each entry's priority becomes its index, e.g. the third resource gets priority 2
        // whatever it held before.
        for (int i = 0; i < resourcesList.size(); i++) {
            resource = resourcesList.get(i);

            // Cloning leaves the caller's objects unchanged when priority and the read-only flag
            // are set below.
            clonedResource = resource.clone();
            clonedResource.setPriority(i);

            String signBankFileName = clonedResource.getSignBankFileName();

            if (signBankFileName != null) {
                // Case-insensitive substring match, so "MyGlobalBank.xml" is also read-only.
                if (signBankFileName.toLowerCase().contains(NON_EDITABLE_FILENAME_STRING.toLowerCase())) clonedResource.nonEditableResource = true;

                // These checks are exact and case-sensitive, unlike the substring test above. An
                // entry with a null file name is still added and stays editable.
                if (signBankFileName.equals("localSignBank.xml")) foundDefaultLocalFile = true;
                if (signBankFileName.equals("globalSignBank.xml")) foundDefaultGlobalFile = true;
            }
            this.resourcesPriorityList.add(clonedResource);
        }

        // Adding requires localSignBank.xml, and searching requires either default file. With only
        // globalSignBank.xml present, searching is allowed but adding is not.
        this.CAN_ADD_TO_SIGN_BANK = false;
        this.CAN_SEARCH_SIGN_BANK = false;

        if (foundDefaultLocalFile) {
            this.CAN_ADD_TO_SIGN_BANK = true;
            this.CAN_SEARCH_SIGN_BANK = true;
        }

        if (foundDefaultGlobalFile) {
            this.CAN_SEARCH_SIGN_BANK = true;
        }
    }


    /**
     * @see setResourcesList
     */
    public ArrayList<SignBankResource> getEditableResourcesList() {
        ArrayList<SignBankResource> editableResourcesList = new ArrayList<SignBankResource>();

        for (SignBankResource resource : this.resourcesPriorityList) {
            if (!resource.isNonEditableResource()) {
                SignBankResource clonedResource = resource.clone();
                editableResourcesList.add(clonedResource);
            }
        }

        return editableResourcesList;
    }


    /**
     * @see setResourcesList
     */
    public ArrayList<SignBankResource> getNonEditableResourcesList() {
        ArrayList<SignBankResource> nonEditableResourcesList = new ArrayList<SignBankResource>();

        for (SignBankResource resource : this.resourcesPriorityList) {
            if (resource.isNonEditableResource()) {
                SignBankResource clonedResource = resource.clone();
                nonEditableResourcesList.add(clonedResource);
            }
        }

        return nonEditableResourcesList;
    }


    /**
     * Returns the stored instance, not a clone, so changes made through it affect this collection.
     * The first match in priority order wins, and a null or empty name gives null.
     */
    public SignBankResource getResourceByFileName(String fileName) {
        SignBankResource ret = null;

        if ((fileName == null) || (fileName.isEmpty())) return ret;

        for (SignBankResource resource : this.resourcesPriorityList) {
            String resourceFileName = resource.getSignBankFileName();

            if (fileName.equals(resourceFileName)) {
                ret = resource;
                break;
            }
        }

        return ret;
    }


    public boolean canSearchSignBank() {
        return this.CAN_SEARCH_SIGN_BANK;
    }


    public boolean canAddToSignBank() {
        return this.CAN_ADD_TO_SIGN_BANK;
    }

    /**
     * Comparator for the SignBankResource objects
     */
    private class ResourceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            SignBankResource r1 = (SignBankResource) o1;
            SignBankResource r2 = (SignBankResource) o2;

            int r1priority = r1.getPriority();
            int r2priority = r2.getPriority();

            // Lower priority values sort first. Entries still holding -999 come before all
            // assigned positions.
            if (r1priority < r2priority) return -1;
            else if (r1priority > r2priority) return 1;

            return 0;
        }
    }

}

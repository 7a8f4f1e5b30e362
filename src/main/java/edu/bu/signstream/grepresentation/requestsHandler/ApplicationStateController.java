package edu.bu.signstream.grepresentation.requestsHandler;

/**
 * Keeps the application-wide flags: whether the loaded collection has unsaved changes and whether
 * its media associations changed since it was last saved.
 */
public class ApplicationStateController {

	private boolean loadedCollectionUpdated = false;

	private boolean mediaAssociatedRequiredSaving = false;

	public boolean isLoadedCollectionUpdated() {
		return loadedCollectionUpdated;
	}

	public void setLoadedCollectionUpdated(boolean loadedCollectionUpdated) {
		this.loadedCollectionUpdated = loadedCollectionUpdated;
	}

	public boolean isMediaAssociatedRequiredSaving() {
		return mediaAssociatedRequiredSaving;
	}

	public void setMediaAssociatedRequiredSaving(boolean mediaAssociatedRequiredSaving) {
		this.mediaAssociatedRequiredSaving = mediaAssociatedRequiredSaving;
	}
}

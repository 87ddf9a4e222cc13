package com.evtatro.immoapp.activity;

/**
 * Frame Dashboard beschreibt die Buttons für die Dashboard Activity
 */
public class FrameDashboard {
	
	/**
	 * Id of the FrameLayout in activity_home that receives this button.
	 */
	private int frameId;
	
	/**
	 * HomeActivity skips disabled entries, so their frame stays empty.
	 */
	private boolean enabled;
	
	private int imageId;
	
	private int labelId;
	
	/**
	 * Set as the tag of the button image; HomeActivity.onClickFeature starts this class.
	 */
	private Class activityClass;
	
	/**
	 * Creates an enabled entry.
	 */
	public FrameDashboard(int pFrameId, int pImageId, int pLabelId, Class pActivityClass){
		this(pFrameId, pImageId, pLabelId, true, pActivityClass);
	}
	
	public FrameDashboard(int pFrameId, int pImageId, int pLabelId, boolean pEnabled, Class pActivityClass){
		this.frameId = pFrameId;
		this.imageId = pImageId;
		this.labelId = pLabelId;
		this.enabled = pEnabled;
		this.activityClass = pActivityClass;
	}

	/**
	 * @return the frameId
	 */
	public int getFrameId() {
		return frameId;
	}

	/**
	 * @param pFrameId the frameId to set
	 */
	public void setFrameId(int pFrameId) {
		this.frameId = pFrameId;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param pEnabled the enabled to set
	 */
	public void setEnabled(boolean pEnabled) {
		this.enabled = pEnabled;
	}

	/**
	 * @return the imageId
	 */
	public int getImageId() {
		return imageId;
	}

	/**
	 * @param pImageId the imageId to set
	 */
	public void setImageId(int pImageId) {
		this.imageId = pImageId;
	}

	/**
	 * @return the labelId
	 */
	public int getLabelId() {
		return labelId;
	}

	/**
	 * @param pLabelId the labelId to set
	 */
	public void setLabelId(int pLabelId) {
		this.labelId = pLabelId;
	}
	
	/**
	 * @return the activityClass
	 */
	public Class getActivityClass() {
		return activityClass;
	}

	/**
	 * @param pActivityClass the activityClass to set
	 */
	public void setActivityClass(Class pActivityClass) {
		this.activityClass = pActivityClass;
	}

	
}

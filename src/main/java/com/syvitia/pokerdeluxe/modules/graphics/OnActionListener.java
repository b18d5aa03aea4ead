package com.syvitia.pokerdeluxe.modules.graphics;

/**
 * Receives the state changes of an ActionBase: its start and end, each change of its transform,
 * and, from a sequence, the start and end of each child (with the child's id).
 */
public interface OnActionListener {
	public enum ACTION_STATE {
		AS_START,
		AS_END,
		AS_POSITION_CHANGED,
		AS_ROTATION_CHANGED,
		AS_SCALE_CHANGED,
		AS_SUBACT_START,
		AS_SUBACT_END
	}

	public void onActionState(int id, ACTION_STATE state);
}

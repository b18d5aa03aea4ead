package com.syvitia.pokerdeluxe.modules.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Drives actions frame by frame, as GameRoom does, with a listener that follows the action's
 * transform the way the table's objects do (ObjHandCard, ObjTextSprite, ...).
 */
public class ActionSystemTest {

	/** Records the state events and copies the transform on each change. */
	private static class Follower implements OnActionListener {
		final ActionBase action;
		final List<String> states = new ArrayList<String>();
		Vector2 position = new Vector2();
		float rotation = 0;
		int positionChanges = 0;

		Follower(ActionBase action) {
			this.action = action;
			action.setOnActionListener(this);
		}

		@Override
		public void onActionState(int id, ACTION_STATE state) {
			switch (state) {
			case AS_POSITION_CHANGED:
				position = action.getPosition();
				positionChanges++;
				break;
			case AS_ROTATION_CHANGED:
				rotation = action.getRotation();
				break;
			case AS_SCALE_CHANGED:
				break;
			default:
				states.add(state + ":" + id);
				break;
			}
		}

		void run(float dt, int frames) {
			for (int i = 0; i < frames; i++) {
				action.doUpdate(dt);
			}
		}
	}

	@Test
	public void sequenceOfStillAndMoveReportsEachStepAndEndsAtTarget() {
		// A dealt card: it waits at the dealer, then slides to the seat.
		ActionSequeue deal = new ActionSequeue();
		deal.setId(5);
		ActionBase still = new ActionStill(new Vector2(100, 50), 0.5f);
		still.setId(1000);
		ActionBase move = new ActionLinearMoveTo(new Vector2(100, 50), new Vector2(300, 250), 1.0f);
		move.setId(2);
		deal.addAction(still);
		deal.addAction(move);
		Follower card = new Follower(deal);

		deal.start();
		card.run(0.25f, 3); // the still part ends on its third frame
		assertEquals(100f, card.position.x, 0f);
		assertEquals(50f, card.position.y, 0f);

		card.run(0.25f, 2); // half way through the move
		assertEquals(200f, card.position.x, 1e-4f);
		assertEquals(150f, card.position.y, 1e-4f);
		assertTrue(deal.isRunning());

		card.run(0.25f, 3); // past the end
		assertFalse(deal.isRunning());
		assertEquals(300f, card.position.x, 0f);
		assertEquals(250f, card.position.y, 0f);
		assertEquals(Arrays.asList("AS_START:5", "AS_SUBACT_START:1000", "AS_SUBACT_END:1000",
				"AS_SUBACT_START:2", "AS_SUBACT_END:2", "AS_END:5"), card.states);

		// Further frames do nothing once it has ended.
		int changes = card.positionChanges;
		card.run(0.25f, 4);
		assertEquals(changes, card.positionChanges);
		assertEquals(6, card.states.size());
	}

	@Test
	public void loopRepeatsItsActionThenEnds() {
		ActionSequeue bob = new ActionSequeue();
		bob.addAction(new ActionLinearMoveTo(new Vector2(0, 10), new Vector2(0, 0), 0.25f));
		bob.addAction(new ActionLinearMoveTo(new Vector2(0, 0), new Vector2(0, 10), 0.5f));
		ActionLoop loop = new ActionLoop(bob, 2);
		loop.setId(9);
		Follower arrow = new Follower(loop);

		loop.start();
		arrow.run(0.25f, 5); // one round: two frames on the first move, three on the second
		assertTrue(loop.isRunning());
		assertEquals(10f, arrow.position.y, 0f);

		arrow.run(0.25f, 2); // second round, first move done: back at 0
		assertEquals(0f, arrow.position.y, 0f);
		arrow.run(0.25f, 3);
		assertFalse(loop.isRunning());
		assertEquals(10f, arrow.position.y, 0f);
		assertEquals(Arrays.asList("AS_START:9", "AS_END:9"), arrow.states);
	}

	@Test
	public void combineMovesAndRotatesAtOnce() {
		ActionCombine fly = new ActionCombine();
		fly.addAction(new ActionLinearMoveTo(new Vector2(0, 0), new Vector2(40, 80), 1.0f));
		fly.addAction(new ActionLinearRotateTo(0, 360, 1.0f));
		Follower chip = new Follower(fly);

		fly.start();
		chip.run(0.25f, 1);
		assertEquals(10f, chip.position.x, 1e-4f);
		assertEquals(20f, chip.position.y, 1e-4f);
		assertEquals(90f, chip.rotation, 1e-4f);

		chip.run(0.25f, 4);
		assertFalse(fly.isRunning());
		assertEquals(40f, chip.position.x, 0f);
		assertEquals(80f, chip.position.y, 0f);
		assertEquals(360f, chip.rotation, 0f);
		assertEquals(Arrays.asList("AS_START:0", "AS_END:0"), chip.states);
	}
}

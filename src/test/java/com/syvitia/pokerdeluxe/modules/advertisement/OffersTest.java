package com.syvitia.pokerdeluxe.modules.advertisement;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.syvitia.pokerdeluxe.AppDriver;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.download.HomeSteps;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.slot.DialogSlot;
import com.syvitia.pokerdeluxe.offer.OfferMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** offers are off (Configuration.hasOffer); what a player still reaches runs without them. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	@Test
	public void withOffersOffHomeShowsNoOfferAndTheSlotAndReceivedChipsShowNoAd() throws Exception {
		AppDriver driver = new AppDriver();
		ActivityHome home = HomeSteps.guestAtHome(driver, true);
		driver.clickInDialog(R.id.dialog_termsofservice_angree);
		driver.idleUntil(() -> false, 1000);

		// no offer list is asked for or loaded, so the offer buttons stay hidden
		assertFalse(OfferMgr.getInstance().normalOfferEnable());
		assertTrue(OfferMgr.getInstance().getForceOffers().isEmpty());
		assertFalse(home.findViewById(R.id.home_flurry_offer).isShown());
		assertFalse(home.findViewById(R.id.layout_home_offer).isShown());
		synchronized (driver.server.requests) {
			assertFalse(driver.server.requests.stream().anyMatch(r -> r.contains("/offer/")));
		}

		// closing the slot asks for the slot's force offer: none is shown
		driver.click(home, R.id.ivSlotWnd);
		Dialog slot = ShadowDialog.getLatestDialog();
		assertTrue(slot instanceof DialogSlot && slot.isShowing());
		driver.clickInDialog(R.id.btnClose);
		assertFalse(slot.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() == slot);

		// back from the message center after accepting chips (result 15): no ad either
		shadowOf(home).callOnActivityResult(1, 15, null);
		driver.idleUntil(() -> false, 300);
		assertTrue(ShadowDialog.getLatestDialog() == slot);
		assertFalse(home.isFinishing());
	}
}

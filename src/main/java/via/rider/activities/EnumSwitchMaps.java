/*
 * Holds lookup tables, one int array per enum, that turn a constant's ordinal into a fixed case
 * number so a branch can test a stable number instead of the ordinal itself. Each array is sized
 * by its enum's values().length and filled once, in the static initializer, when the class is
 * first loaded. Listed constants get numbers counting up from 1 in the order written. Every other
 * slot stays at Java's default 0, which matches no numbered case. Every entry is written in its
 * own try block, so a constant missing at runtime leaves its slot 0 without stopping the rest.
 */
package via.rider.activities;

import via.rider.controllers.PickupDropoffPresenter;
import via.rider.eventbus.event.ExpandCollapseEvent;
import via.rider.eventbus.event.PickupAnimationEvent;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideType;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.model.AddressType;
import via.rider.model.DrawerItem;
import via.rider.model.OriginType;
import via.rider.model.RideState;
import via.rider.model.StopType;

class EnumSwitchMaps {
    /**
     * This array is allocated at its declaration, unlike the rest, which are assigned in the
     * static block. Because lookups go through ordinal(), reordering SupportActionType moves which
     * slot holds a number but not the number a constant maps to.
     */
    static final int[] $SwitchMap$via$rider$frontend$entity$support$action$type$SupportActionType = new int[SupportActionType.values().length];
    /**
     * No initializer: this field and the ones after it are each assigned exactly once in the
     * static block below, as a static final field requires.
     */
    static final int[] $SwitchMap$via$rider$model$OriginType;
    static final int[] $SwitchMap$via$rider$eventbus$event$PickupAnimationEvent$AnimationState;
    /**
     * Despite the name, this table is sized and indexed by PickupDropoffPresenter.PickupState.
     */
    static final int[] $SwitchMap$via$rider$controllers$PickupController$PickupState;
    static final int[] $SwitchMap$via$rider$frontend$entity$ride$RideStatus;
    static final int[] $SwitchMap$via$rider$frontend$entity$location$EndpointType;
    static final int[] $SwitchMap$via$rider$model$DrawerItem;
    static final int[] $SwitchMap$via$rider$model$RideState;
    static final int[] $SwitchMap$via$rider$model$StopType;
    static final int[] $SwitchMap$via$rider$eventbus$event$ExpandCollapseEvent;
    static final int[] $SwitchMap$via$rider$frontend$entity$ride$RideType;
    static final int[] $SwitchMap$via$rider$model$AddressType;

    static {
        // If SupportActionType.CallDriver no longer exists at runtime, the NoSuchFieldError is
        // swallowed, that slot stays 0 and the next constants are still mapped.
        try {
            // Example: if CallDriver had ordinal 3, slot 3 becomes 1, and reading the table at
            // CallDriver.ordinal() gives 1 wherever the constant sits in the enum.
            $SwitchMap$via$rider$frontend$entity$support$action$type$SupportActionType[SupportActionType.CallDriver.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$support$action$type$SupportActionType[SupportActionType.OpenChat.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$support$action$type$SupportActionType[SupportActionType.OpenFAQ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$support$action$type$SupportActionType[SupportActionType.NativeWeb.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Five support actions are numbered 1 to 5 in listed order. Any other
            // SupportActionType constant reads as 0.
            $SwitchMap$via$rider$frontend$entity$support$action$type$SupportActionType[SupportActionType.OpenHelpCenter.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        // This array is allocated before its entries are written; reversing that order would throw
        // NullPointerException and fail class initialization. ORIGIN_PICKUP maps to 1 and
        // ORIGIN_DESTINATION to 2.
        $SwitchMap$via$rider$model$OriginType = new int[OriginType.values().length];
        try {
            $SwitchMap$via$rider$model$OriginType[OriginType.ORIGIN_PICKUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$OriginType[OriginType.ORIGIN_DESTINATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // Three animation states map to 1, 2 and 3. RESET_PICKUP_ANIMATION_FINISHED comes first,
        // then the cancelled and finished set-pickup states. States not listed read 0.
        $SwitchMap$via$rider$eventbus$event$PickupAnimationEvent$AnimationState = new int[PickupAnimationEvent.AnimationState.values().length];
        try {
            $SwitchMap$via$rider$eventbus$event$PickupAnimationEvent$AnimationState[PickupAnimationEvent.AnimationState.RESET_PICKUP_ANIMATION_FINISHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$eventbus$event$PickupAnimationEvent$AnimationState[PickupAnimationEvent.AnimationState.SET_PICKUP_ANIMATION_CANCELLED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$eventbus$event$PickupAnimationEvent$AnimationState[PickupAnimationEvent.AnimationState.SET_PICKUP_ANIMATION_FINISHED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        // Only two pickup states are mapped: PICKUP_NOT_SET to 1 and PICKUP_SET to 2.
        $SwitchMap$via$rider$controllers$PickupController$PickupState = new int[PickupDropoffPresenter.PickupState.values().length];
        try {
            $SwitchMap$via$rider$controllers$PickupController$PickupState[PickupDropoffPresenter.PickupState.PICKUP_NOT_SET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$controllers$PickupController$PickupState[PickupDropoffPresenter.PickupState.PICKUP_SET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // Six ride statuses are numbered 1 to 6 in listed order, from ACCEPTED through REASSIGN.
        // Any RideStatus constant not named here reads 0.
        $SwitchMap$via$rider$frontend$entity$ride$RideStatus = new int[RideStatus.values().length];
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.BOARDED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.NO_SHOW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.PICKUP_MISSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideStatus[RideStatus.REASSIGN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        // The PICKUP endpoint maps to 1 and DROPOFF to 2. The EndpointType.DROPOFF constant used
        // by DropoffRequestCallback therefore reads 2 here.
        $SwitchMap$via$rider$frontend$entity$location$EndpointType = new int[EndpointType.values().length];
        try {
            $SwitchMap$via$rider$frontend$entity$location$EndpointType[EndpointType.PICKUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$location$EndpointType[EndpointType.DROPOFF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // Thirteen drawer items are numbered 1 to 13, from DRAWER_EDIT_PROFILE to
        // DRAWER_EXTERNAL_APP_LINK. A DrawerItem constant added to the enum but not listed here
        // reads 0 and matches no numbered case.
        $SwitchMap$via$rider$model$DrawerItem = new int[DrawerItem.values().length];
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_EDIT_PROFILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_FAVORITES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_PROMO_CODES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_SHARE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_RIDECREDIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_VIAPASS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_BILLING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_HISTORY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_INBOX.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_MY_NEXT_JOURNEYS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_FEEDBACK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_SUPPORT_CENTER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$DrawerItem[DrawerItem.DRAWER_EXTERNAL_APP_LINK.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }

        // Three ride states: NONE maps to 1, REQUESTED_RIDE to 2 and ACCEPTED_RIDE to 3.
        $SwitchMap$via$rider$model$RideState = new int[RideState.values().length];
        try {
            $SwitchMap$via$rider$model$RideState[RideState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$RideState[RideState.REQUESTED_RIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$RideState[RideState.ACCEPTED_RIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        // StopType PICKUP maps to 1 and DROPOFF to 2. Other stop types, if any, read 0.
        $SwitchMap$via$rider$model$StopType = new int[StopType.values().length];
        try {
            $SwitchMap$via$rider$model$StopType[StopType.PICKUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$StopType[StopType.DROPOFF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // EXPAND maps to 1 and COLLAPSE to 2. The table is indexed by the event enum itself rather
        // than by a nested type.
        $SwitchMap$via$rider$eventbus$event$ExpandCollapseEvent = new int[ExpandCollapseEvent.values().length];
        try {
            $SwitchMap$via$rider$eventbus$event$ExpandCollapseEvent[ExpandCollapseEvent.EXPAND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$eventbus$event$ExpandCollapseEvent[ExpandCollapseEvent.COLLAPSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // Six ride types are numbered 1 to 6, from VIA to PUBLIC_TRANSPORT, in the order written.
        $SwitchMap$via$rider$frontend$entity$ride$RideType = new int[RideType.values().length];
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideType[RideType.VIA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideType[RideType.VIA_PRIVATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideType[RideType.FLEX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideType[RideType.VIA_EXPRESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideType[RideType.SHARED_TAXI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$frontend$entity$ride$RideType[RideType.PUBLIC_TRANSPORT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        // Four address types map to 1 to 4. PRESCHEDULED_DROPOFF takes 4 even though it is listed
        // apart from PICKUP and DROPOFF.
        $SwitchMap$via$rider$model$AddressType = new int[AddressType.values().length];
        try {
            $SwitchMap$via$rider$model$AddressType[AddressType.PICKUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$AddressType[AddressType.DROPOFF.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$AddressType[AddressType.FAVORITE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$via$rider$model$AddressType[AddressType.PRESCHEDULED_DROPOFF.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}

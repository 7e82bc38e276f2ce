package com.bravilor.puzzlekingdom.android.billing;

/**
 * Purchase state of an in-app product.
 */
public enum SkuState {
            SKU_STATE_UNPURCHASED,
            SKU_STATE_PENDING,
            SKU_STATE_PURCHASED,
            SKU_STATE_PURCHASED_AND_ACKNOWLEDGED;
}

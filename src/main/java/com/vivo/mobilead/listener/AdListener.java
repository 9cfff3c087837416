package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.SelectCandidate;

/** Told the result of one ad source taking part in a selection. */
public interface AdListener {
    void onCandidate(SelectCandidate candidate);
}

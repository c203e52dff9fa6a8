package app.model;

import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

/**
 * Source of the Lucky Cards stack; LuckyCardsModelImpl posts the request to CARDS_URL.
 */
public interface LuckyCardsModel {
    io.reactivex.Flowable<String> getDalraNia(GetDalraNiaRequest request);
}

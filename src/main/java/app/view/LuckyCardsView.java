package app.view;

import app.cards.DalraNiaView2;

/**
 * View of DalraNiaPresenter: the lucky cards view, as declared by DalraNiaView2.
 */
public interface LuckyCardsView extends DalraNiaView2 {
}

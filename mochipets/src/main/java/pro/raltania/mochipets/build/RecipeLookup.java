package pro.raltania.mochipets.build;

import java.util.Optional;

/**
 * Bir eşyanın nasıl üretileceğini verir; reçete yoksa boş döner.
 */
@FunctionalInterface
public interface RecipeLookup {

    Optional<CraftStep> craftFor(String itemId);
}

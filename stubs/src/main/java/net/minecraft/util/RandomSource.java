// Stand-in for the host: a seedable source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create(long seed) {
        return new Simple(new Random(seed));
    }

    long nextLong();

    final class Simple implements RandomSource {
        private final Random random;

        private Simple(Random random) {
            this.random = random;
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }
    }
}

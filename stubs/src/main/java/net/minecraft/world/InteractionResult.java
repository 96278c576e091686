// Stand-in for the host: the outcome of using an item or a block; SUCCESS and FAIL consume the action, PASS lets it fall through.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success();
    Fail FAIL = new Fail();
    Pass PASS = new Pass();

    boolean consumesAction();

    record Success() implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return true;
        }
    }

    record Fail() implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return true;
        }
    }

    record Pass() implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return false;
        }
    }
}

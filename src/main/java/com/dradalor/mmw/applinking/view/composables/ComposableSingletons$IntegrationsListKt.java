/*
 * Holds one composable lambda that draws a single horizontal divider as a lazy-list item. The
 * lambda is built once when the class loads and is reused in every composition. The static field
 * keeps it, INSTANCE gives a holder object, and the getter returns that same field, so every
 * caller shares one lambda object and one group key.
 */
package com.dradalor.mmw.applinking.view.composables;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis;
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponentKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComposableSingletons$IntegrationsListKt {
    @NotNull
    public static final ComposableSingletons$IntegrationsListKt INSTANCE = new ComposableSingletons$IntegrationsListKt();

    // Horizontal divider item of the integrations list
    @NotNull
    public static Function3<LazyItemScope, Composer, Integer, Unit> lambda_1 = (Function3<LazyItemScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-493943180, false, new Function3<LazyItemScope, Composer, Integer, Unit>() {
        // Boxed entry point: it unwraps the Integer change mask, forwards it to the int overload
        // and then returns Unit.
        @Override
        public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer num) {
            invoke(lazyItemScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void invoke(@NotNull LazyItemScope $this$item, @Nullable Composer composer, int $changed) {
            Intrinsics.checkNotNullParameter($this$item, "$this$item");
            // Drawing is skipped only when the composer allows skipping and the masked flags equal
            // 16, that is bit 4 set and bits 0 and 6 clear; any other combination draws the
            // divider again.
            if (($changed & 0x51) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Start and end trace events use the same key as the lambda, -493943180, and are
                // emitted only while a trace is in progress.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-493943180, $changed, -1, "com.dradalor.mmw.applinking.view.composables.ComposableSingletons$IntegrationsListKt.lambda-1.<anonymous> (IntegrationsList.kt:66)");
                }
                // The 6 and 2 are the change and default masks passed to the divider; 2 marks the
                // second argument, passed as null, so it takes its default value.
                DividerComponentKt.DividerComponent(DividerAxis.HORIZONTAL, null, composer, 6, 2);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }
    });

    /**
     * Returns the shared static lambda instead of building a new one, so callers always get the
     * instance created at class load.
     */
    @NotNull
    public final Function3<LazyItemScope, Composer, Integer, Unit> getLambda_1$app_productionHerokuProdRelease() {
        return lambda_1;
    }
}

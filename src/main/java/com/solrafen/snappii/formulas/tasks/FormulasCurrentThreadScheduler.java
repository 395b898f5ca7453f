package com.solrafen.snappii.formulas.tasks;

import java.util.concurrent.Executor;

/**
 * Runs formula work on the calling thread.
 */
public class FormulasCurrentThreadScheduler implements Executor {
    @Override
    public void execute(Runnable command) {
        // With this scheduler, FormulasHandler.post returns only after the task has run.
        command.run();
    }
}

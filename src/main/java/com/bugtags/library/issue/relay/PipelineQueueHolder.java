/*
 * Holds the single PipelineQueue, created when this class is first loaded.
 */
package com.bugtags.library.issue.relay;

class PipelineQueueHolder {
    final static PipelineQueue queue = new PipelineQueue();
}

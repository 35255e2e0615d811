// Stand-in for the EGL interpreter's block stack: the statement blocks of one invocation (the subset has
// no nested blocks, so one block: the function's statements). A block's index has already advanced past
// the statement being executed.
package com.ibm.etools.egl.interpreter;

import java.util.List;

import com.ibm.etools.egl.interpreter.statements.InterpStatement;

public class BlockStack {
	private Block block;

	/** statements: the InterpStatements of the function. */
	public BlockStack(List statements) {
		block = new Block(statements);
	}

	public Block top() {
		return block;
	}

	/** The statement being executed, or else the one that runs next (null after the last). */
	public InterpStatement getCurrentStatement() {
		return block.running >= 0 ? block.get(block.running) : block.get(block.index);
	}

	public static class Block {
		private List statements;
		int index;
		int running = -1;

		Block(List statements) {
			this.statements = statements;
		}

		public void increment() {
			index++;
		}

		public void decrement() {
			index--;
		}

		InterpStatement get(int i) {
			return i >= 0 && i < statements.size() ? (InterpStatement) statements.get(i) : null;
		}
	}
}

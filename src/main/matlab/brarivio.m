function [outDir, numFrames, frameRate] = brarivio(videoFile)
%BRARIVIO Writes the frames of a video as a numbered image sequence.
%   [outDir, numFrames, frameRate] = brarivio(videoFile) writes each frame of
%   videoFile as a PNG, numbered in order (clip.avi gives clip_0001.png,
%   clip_0002.png, ...), into a folder named after the video, beside it, and
%   returns that folder, the number of frames written and the frame rate.
reader = VideoReader(videoFile);
frameRate = reader.FrameRate;
[folder, name] = fileparts(videoFile);
outDir = fullfile(folder, name);
if ~exist(outDir, 'dir')
    mkdir(outDir);
end
numFrames = 0;
while hasFrame(reader)
    numFrames = numFrames + 1;
    imwrite(readFrame(reader), fullfile(outDir, sprintf('%s_%04d.png', name, numFrames)));
end
end

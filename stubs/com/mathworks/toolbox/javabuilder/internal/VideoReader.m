% Stand-in for the MATLAB Runtime's VideoReader, run by GNU Octave: decodes a
% video with ffmpeg one frame at a time and takes FrameRate from ffprobe.
classdef VideoReader < handle
    properties
        FrameRate
    end
    properties (Access = private)
        Pipe
        Width
        Height
        Next
    end
    methods
        function obj = VideoReader(fileName)
            if ~exist(fileName, 'file')
                error('Cannot find the video file "%s".', fileName);
            end
            [~, info] = system(['ffprobe -v error -select_streams v:0 -show_entries ' ...
                                'stream=width,height,r_frame_rate -of csv=p=0 "' fileName '"']);
            v = sscanf(info, '%d,%d,%d/%d');
            if numel(v) < 4
                error('Cannot read the video file "%s".', fileName);
            end
            obj.Width = v(1);
            obj.Height = v(2);
            obj.FrameRate = v(3) / v(4);
            obj.Pipe = popen(['ffmpeg -nostdin -v error -i "' fileName ...
                              '" -f rawvideo -pix_fmt rgb24 -'], 'r');
            readAhead(obj);
        end
        function tf = hasFrame(obj)
            tf = ~isempty(obj.Next);
        end
        function frame = readFrame(obj)
            frame = obj.Next;
            readAhead(obj);
        end
    end
    methods (Access = private)
        function readAhead(obj)
            data = fread(obj.Pipe, 3 * obj.Width * obj.Height, 'uint8=>uint8');
            if numel(data) < 3 * obj.Width * obj.Height
                obj.Next = [];
                pclose(obj.Pipe);
            else
                obj.Next = permute(reshape(data, 3, obj.Width, obj.Height), [3 2 1]);
            end
        end
    end
end
